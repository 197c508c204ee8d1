package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.text.MarkupChecker;

/**
 * Represents a scheduler resource, that is a line of scheduling on a scheduler.
 * 
 * Représente une resource du planning qui est une ligne de planification sur le planning.
 *  
 */

public final class ResourceLabel {
	
	private  String text=null;
	private  String subtitle=null;
	private TimeInterval[]styles=null;
	private ElementStyle style=null;
	// Image de la ressource
	private  Drawable icon = null;
	/**
	 * Reset this resource.
	 * 
	 * Reinitialisation de cette ressource.  
	 */
	public void reset() {
		text = null;
		subtitle = null;
		icon = null;
		if(style!=null) {
			style.release();
			style = null;
		}
	}
	public final String getText() {
		return text;
	}
	public final  Drawable getIcon() {
		return icon;
	}
	public final void setStyle(ElementStyle _style) {
		style = _style;
	}
	public final ElementStyle getStyle() {
		return style;
	}
	
	/**
	 * Set the label.
	 * 	
	 * @param label - Ligne de libelle de la ressource.
	 */
	public final void setSubtitle(String label) {
		
		subtitle = label;
		
	}

	/**
	 * Get the label of the resource, or its text when no label is set.
	 * 
	 * @return
	 */
	public final String getLabel() {
		return subtitle==null?getText():subtitle;
	}

	/**
	 * Constructor.
	 */
	public ResourceLabel(String description)
	{
		String[] tLabels = MarkupChecker.splitLabel(description);
		if(tLabels!=null) {
			text = tLabels[0];
			subtitle = tLabels[1];
		}
		else {
			text = description;
		}
	}
	

	/**
	 * Constructeur avec image
	 *
	 * @param label
	 * @param sPathIcon
	 */
	public ResourceLabel(String label, String sPathIcon)
	{
		this(label);
		icon = DrawableLoader.loadDrawable(sPathIcon);
	}

	/** The time slots of the resource by day of the week (null when it has none of its own). */
	static TimeInterval[] getStyles(ResourceLabel entry) {
		return entry.styles;
	}

	static void setStyles(ResourceLabel entry, TimeInterval[] styles) {
		entry.styles = styles;
	}
}
