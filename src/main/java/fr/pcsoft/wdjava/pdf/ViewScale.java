package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.Size;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.SizeF;

/** factor used to resize the bitmap to be rendered*/
final class ViewScale {
	final PdfPageLayout pageLayout;
	private FitMode scaleMode;

	// Calcule la taille d'une page selon le mode de mise à l'échelle et l'espace disponible
	private SizeF computeFittedSize(Size pageBounds, float availableWidth,float availableHeight) {
		// dimension de la page courante
		float pageWidth		= pageBounds.getWidth();
		float pageHeight	= pageBounds.getHeight();
		float width,height;
		switch (scaleMode) {
		case ScaleToHeight:
			height 	= availableHeight;
			width	= (float)Math.floor(height / (pageHeight/pageWidth));
			break;
		case ScaleToWidth:
		default:
			width = availableWidth;
			height = (float)Math.floor(width / (pageWidth/pageHeight));
			break;
		case ScaleOnPage:
			width = availableWidth;
			height = (float)Math.floor(width / (pageWidth/pageHeight));
			if (height>availableHeight) {
				height 	= availableHeight;
				width 	= (float)Math.floor(height * (pageWidth/pageHeight));
			}
			break;
		case None:
			width 	= pageWidth;
			height 	= pageHeight;
			break;
		}
		return new SizeF(width, height);
	}

	private ViewScale(PdfPageLayout pages, FitMode scaleMode, int availableWidth, int availableHeight) {
		this.pageLayout = pages;
		this.scaleMode = scaleMode;
		switch (this.scaleMode) {
		case ScaleToHeight:
			bitmapSize = computeFittedSize(pages.tallestSize,0,availableHeight);
			heightScale = bitmapSize.getHeight()/pages.tallestSize.getHeight();
			displaySize = computeFittedSize(pages.widestSize,0,pages.widestSize.getHeight()*heightScale);
			break;
		case ScaleToWidth:
		default:
			displaySize = computeFittedSize(pages.widestSize,availableWidth,0);
			widthScale = displaySize.getWidth()/pages.widestSize.getWidth();
			bitmapSize = computeFittedSize(pages.tallestSize,pages.tallestSize.getWidth()*widthScale,0);
			break;
		case ScaleOnPage:
			// on défini l'échelle de la page la plus large en fonction de la zone d'affichage
			float newWidth = availableWidth;
			float newHeight = availableHeight;
			float scaleFactor = computeFittedSize(pages.widestSize,newWidth,newHeight).getWidth()/pages.widestSize.getWidth();
			// dimension minimal pour la génération des images rendue
			bitmapSize = computeFittedSize(pages.tallestSize,pages.tallestSize.getWidth()*scaleFactor,newHeight);
			heightScale = bitmapSize.getHeight()/pages.tallestSize.getHeight();
			// dimension minimal pour l'affichage
			displaySize = computeFittedSize(pages.widestSize,newWidth,pages.widestSize.getHeight()*heightScale);
			widthScale = displaySize.getWidth()/pages.widestSize.getWidth();
			break;
		case None:
			widthScale=1;
			displaySize = computeFittedSize(pages.widestSize,availableWidth,availableHeight);
			// dimension minimal pour la génération des images rendue
			bitmapSize = computeFittedSize(pages.tallestSize,availableWidth,availableHeight);
			break;
		}
	}

	public SizeF fitToSize(Size size) {
		if (size.getWidth()>0 && size.getHeight()>0) {
			return computeFittedSize(size,size.getWidth()*widthScale,size.getHeight()*heightScale);
		}else {
			return new SizeF(0,0);
		}
	}

	private float widthScale;
	private float heightScale;
	private SizeF bitmapSize, displaySize;
	
}
