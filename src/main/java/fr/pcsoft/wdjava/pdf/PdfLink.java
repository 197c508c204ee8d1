/*
 * Holds one clickable area of a PDF page: a rectangle plus either an external URL or a destination
 * page and position inside the document. The constructor used decides which kind it is, and hasUrl
 * tells the two kinds apart.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

public class PdfLink
{
	public WDGraphicObjects.RectF bounds = null;

	/**
	 * Link url
	 */
	private String url = null;

	/**
	 * Destination page index
	 */
	private int pageNumber = -1;

	/**
	 * Position in page
	 */
	private WDGraphicObjects.PointF position = null;

	/**
	 * Constructor
	 */
	public PdfLink(WDGraphicObjects.RectF bounds, int pageNumber, WDGraphicObjects.PointF position)
	{
		this.bounds = bounds;
		this.pageNumber = pageNumber;
		this.position = position;
	}

	/**
	 * Drops the bounds, URL and position references but leaves pageNumber as it was, so hasUrl
	 * returns false afterwards.
	 */
	public void clear()
	{
		this.bounds = null;
		this.url = null;
		this.position = null;
	}

	/**
	 * Constructor
	 */
	public PdfLink(WDGraphicObjects.RectF bounds, String url)
	{
		this.bounds = bounds;
		// For URL links pageNumber keeps its -1 default and position stays null.
		this.url = url;
	}

	/**
	 * Is this link containing Url ?
	 */
	public final boolean hasUrl()
	{
		return !StringUtils.isEmpty(this.url);
	}

	/**
	 * Position
	 */
	public final WDGraphicObjects.PointF getPosition()
	{
		return this.position;
	}

	/**
	 * Link Url
	 */
	public final String getUrl()
	{
		return this.url;
	}

	public final WDGraphicObjects.RectF getBounds()
	{
		return this.bounds;
	}

	public final int getPageNumber()
	{
		return this.pageNumber;
	}
}
