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
		case HEIGHT:
			height 	= availableHeight;
			width	= (float)Math.floor(height / (pageHeight/pageWidth));
			break;
		case WIDTH:
		default:
			width = availableWidth;
			height = (float)Math.floor(width / (pageWidth/pageHeight));
			break;
		case BOTH:
			width = availableWidth;
			height = (float)Math.floor(width / (pageWidth/pageHeight));
			if (height>availableHeight) {
				height 	= availableHeight;
				width 	= (float)Math.floor(height * (pageWidth/pageHeight));
			}
			break;
		case NONE:
			width 	= pageWidth;
			height 	= pageHeight;
			break;
		}
		return new SizeF(width, height);
	}

	ViewScale(PdfPageLayout pages, FitMode scaleMode, int availableWidth, int availableHeight) {
		this.pageLayout = pages;
		this.scaleMode = scaleMode;
		switch (this.scaleMode) {
		case HEIGHT:
			bitmapSize = computeFittedSize(pages.tallestSize,0,availableHeight);
			heightScale = bitmapSize.getHeight()/pages.tallestSize.getHeight();
			displaySize = computeFittedSize(pages.widestSize,0,pages.widestSize.getHeight()*heightScale);
			break;
		case WIDTH:
		default:
			displaySize = computeFittedSize(pages.widestSize,availableWidth,0);
			widthScale = displaySize.getWidth()/pages.widestSize.getWidth();
			bitmapSize = computeFittedSize(pages.tallestSize,pages.tallestSize.getWidth()*widthScale,0);
			break;
		case BOTH:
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
		case NONE:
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
	

	/** Taille d'affichage de la page la plus large. */
	SizeF getFitSize() {
		return displaySize;
	}

	/** Taille du rendu de la page la plus haute. */
	SizeF getFitHeight() {
		return bitmapSize;
	}
}
