/*
 * Lays out the pages of a native PDF document along one scroll axis and answers geometry questions
 * about them. load builds one PdfPage per displayed page, optionally remapped through pageIndexes,
 * records the widest and tallest pages and then calls layout. layout sizes each page through
 * ViewScale and stacks the pages with the configured gap. Render tasks go as messages to a
 * PageRenderHandler bound to the Looper given to the constructor.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Message;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.ArrayList;
import java.util.List;

public class PdfPageLayout
{
	private static final String[] strings = {
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	};
	
	/**
	 * Static, so every layout instance shares it.
	 */
	static final Object lock = new Object();
	
	PageSliceState document = null;
	private PdfNativeDocument nativeDocument;
	private List<PdfPage> pageItems = null;
	private float contentWidth = 0;
	private float contentHeight = 0;
	private float sumWidth = 0;
	private float sumHeight = 0;
	
	/**
	 * Hold the largest width and the largest height seen, which may come from two different pages.
	 * Both start at 0x0.
	 */
	WDGraphicObjects.Size widestSize;
	WDGraphicObjects.Size tallestSize;
	
	Matrix matrix = new Matrix();
	RectF bounds = new RectF();
	
	PdfEventListener listener;
	/**
	 * Re-enables the handler, which release disables, and queues message code 1 so the
	 * PageRenderTask is handled on the handler's Looper.
	 */
	public final void postUpdate(PdfPageImage page,float x ,float y)
	{
		handler.enable();
		Message m = Message.obtain(handler,1,new PageRenderTask(this,page,x,y));
		handler.sendMessage(m);
	}
	public void load(PageSliceState document) throws WDPDFException
	{
		DebugChecks.assertNotNull(this.document, strings[1]);
		
		if(document.pageSize==null)
		{
			throw new WDPDFException(strings[0]);
		}
		
		this.document = document;
		
		// With pageIndexes, only those native pages are shown, in that order. Example: {4,2} gives
		// two items, and display 0 shows native page 4.
		int nc = this.document.pageIndexes!=null?this.document.pageIndexes.length:this.nativeDocument.getPageCount();
		
		this.pageItems = new ArrayList<PdfPage>(nc);
		
		for( int i=0;i<nc;i++)
		{
			try
			{
				PdfPage page = new PdfPage(this.nativeDocument,i,this.resolvePageIndex(i));
				
				WDGraphicObjects.Size ps = page.getPageSize();
				
				if(ps.getWidth()>widestSize.getWidth())
				{
					widestSize = ps;
				}
				
				if(ps.getHeight()>tallestSize.getHeight())
				{
					tallestSize = ps;
				}
				
				this.pageItems.add(page);
			} 
			catch (WDJNIException e)
			{
				throw new WDPDFException(e);
			}
		}
		
		this.layout(this.document.fitMode, this.document.pageSize.getWidth(), this.document.pageSize.getHeight());
	}
	public void layout(FitMode fitMode, int width, int height)
	{
		ViewScale viewScale = new ViewScale(this,fitMode,width,height);
		
		// Both sums are reset, but only the one on the scroll axis accumulates; the other stays 0.
		this.sumWidth = 0;
		this.sumHeight = 0;
		
			int pageCount = this.pageItems.size();
			
			WDGraphicObjects.PointF pointF;
			float down = 0;
			int i = 0;
			for( PdfPage item : this.pageItems)
			{
				WDGraphicObjects.Size baseSize = item.getPageSize();
				WDGraphicObjects.SizeF displaySize = viewScale.fitToSize(baseSize);
				
				item.setDisplaySize(displaySize);
				
				// Pages are stacked downward and centered horizontally. A gap follows each page
				// but sumHeight counts gaps only between pages. Example: three pages 100 high with
				// gap 10 get y origins 0, 110 and 220, and sumHeight is 320.
				if( this.document.scrollDirection==ScrollDirection.VERTICAL)
				{
					pointF = new WDGraphicObjects.PointF((viewScale.getFitSize().getWidth()-displaySize.getWidth())/2.0F,down);
					item.setOrigin(pointF);
					
					down += displaySize.getHeight() + this.document.gap;
					
					this.sumHeight += displaySize.getHeight();
					if(i<pageCount-1) this.sumHeight += this.document.gap;
				}
				else
				{
					// Mirrors the vertical case: pages run rightward and are centered vertically.
					pointF = new WDGraphicObjects.PointF(down,(viewScale.getFitHeight().getHeight()-displaySize.getHeight())/2.0F);
					item.setOrigin(pointF);
					
					down += displaySize.getWidth() + this.document.gap;
					
					this.sumWidth += displaySize.getWidth();
					if(i<pageCount-1) this.sumWidth += this.document.gap;
				}
				i++;
			}
			
			this.contentWidth = viewScale.getFitSize().getWidth();
			this.contentHeight = viewScale.getFitHeight().getHeight();
	}
	public final boolean rotatePage(int pageIndex,boolean clockwise,FitMode fitMode,int maxWidth,int maxHeight)
	{
		PdfPage page = this.getItem(pageIndex);
		
		if(page!=null)
		{
			int rotation = page.getRotation();
			
			if(clockwise)
			{
				// Clockwise turns wrap around, e.g. 270 becomes 0.
				rotation = Math.abs(rotation+90)%360;
			}
			else
			{
				// counterClockwise
				if(rotation==0)
				{
					// Without this case, 0 would give abs(-90) = 90, which is a clockwise turn.
					rotation = 270;
				}
				else
				{
					rotation = Math.abs(rotation-90)%360;
				}
			}
			
			// Only when setRotation succeeds are the extremes rebuilt from all pages and the
			// layout redone. Otherwise false is returned.
			if(page.setRotation(rotation))
			{
				this.widestSize = new WDGraphicObjects.Size(0,0);
				this.tallestSize = new WDGraphicObjects.Size(0,0);
				
				for( PdfPage item : this.pageItems)
				{
					WDGraphicObjects.Size day = item.getPageSize();
					
					if(day.getWidth()>widestSize.getWidth())
					{
						widestSize =  day;
					}
					
					if(day.getHeight()>tallestSize.getHeight())
					{
						tallestSize =  day;
					}
				}
				
				// relayout
				this.layout(fitMode, maxWidth, maxHeight);
				
				
				return true;
			}
		}
		
		return false;
	}
	public final float getSumHeight()
	{
		return sumHeight;
	}
	
	public PdfPageLayout(PdfNativeDocument nativeDocument,Looper looper,PdfEventListener callback)
	{
		this.nativeDocument = nativeDocument;
		this.widestSize = new WDGraphicObjects.Size(0,0);
		this.tallestSize = new WDGraphicObjects.Size(0,0);
		this.handler = new PageRenderHandler(this,looper);
		this.listener = callback;
	}
	
	public final int getPageCount()
	{
		return this.pageItems!=null?this.pageItems.size():0;
	}
	/**
	 * Pending code-1 messages are dropped before the pages are released, so queued render tasks
	 * are discarded.
	 */
	public final void release()
	{
		synchronized (lock)
		{
			if(this.handler!=null)
			{
				this.handler.disable();
				this.handler.removeMessages(1);
				this.handler = null;
			}
			
			this.nativeDocument = null;
			
			if(this.document!=null)
			{
				this.document.reset();
				this.document=null;
			}
			
			if(this.pageItems!=null)
			{
				for( PdfPage item : this.pageItems)
				{
					item.release();
				}
				this.pageItems.clear();
				this.pageItems=null;
			}
			
			this.widestSize = null;
			this.tallestSize = null;
			this.matrix = null;
			this.bounds = null;
		}
	}
	public int clampIndex(int requestedIndex)
	{
		// Clamps into [0, count-1], where count is the pageIndexes length or else the native page
		// count. Example: with 5 pages, 7 gives 4 and -3 gives 0.
		if(requestedIndex<=0)
		{
			return 0;
		}
		else if(this.document.pageIndexes!=null)
		{
			if(requestedIndex>=this.document.pageIndexes.length)
			{
				return this.document.pageIndexes.length-1;
			}
			else
			{
				return requestedIndex;
			}
		}
		else
		{
			int pc = this.nativeDocument.getPageCount();
			
			if(requestedIndex>=pc)
			{
				return pc-1;
			}
			else
			{
				return requestedIndex;
			}
		}
	}
	public int resolvePageIndex(int defaultIndex) throws WDPDFException
	{
		// Maps a display index through pageIndexes and then checks the result against the native
		// page count; either lookup out of range throws. Example: with {4,2}, display 1 resolves
		// to native page 2.
		int idx = defaultIndex;
		
		if(this.document.pageIndexes!=null)
		{
			if(defaultIndex>=0&&defaultIndex<this.document.pageIndexes.length)
			{
				idx = this.document.pageIndexes[defaultIndex];
			}
			else
			{
				throw(new WDPDFException(strings[2]));
			}
		}
		
		if(idx>=0 && idx<this.nativeDocument.getPageCount())
		{
			return idx;
		}
		else
		{
			throw(new WDPDFException(strings[2]));
		}
	}
	public PdfPage findItemAt(float x, float y,float zoom)
	{
		PdfPage page = null;
		
		float pt;
		float tr;
		float pb;
		
		WDGraphicObjects.SizeF sz;
		WDGraphicObjects.PointF pos;
		
		int index;
		
		int np = this.getPageCount();
		
		for(PdfPage item : this.pageItems)
		{
			index = item.getIndex();
			
			pos = item.getOrigin();
			sz = item.getDisplaySize();
			
			// Each hit band reaches half a gap into each neighbouring gap, but not before the
			// first page or after the last one, so a point inside a gap selects the nearer page.
			pt = index>0?(float)((0d+this.document.gap)/2.0f):0;// on soustrait sur la pos y
			pb = index<(np-1)?(float)((0d+this.document.gap)/2.0f):0; // on ajoute à la hauteur
			
			if(this.document.scrollDirection	==	ScrollDirection.VERTICAL)
			{
				// Only the scroll axis is tested, in zoomed coordinates. Example: gap 10, origin y
				// 110, height 100 and zoom 2 give a band from 210 to 430.
				pt = (float) ((pos.getY()-pt)*zoom);
				pb = (float) ((pos.getY()+sz.getHeight()+pb)*zoom);
				
				if(pt<=y&&pb>=y)
				{
					page = item;
					break;
				}
			}
			else
			{
				pt = (float) ((pos.getX()-pt)*zoom);
				pb = (float) ((pos.getX()+sz.getWidth()+pb) *zoom);
				
				if(pt<=x&&pb>=x)
				{
					page = item;
					break;
				}
			}
		}
		
		// null when no band contains the point. On a shared boundary the earlier page wins.
		return page;
	}
	public final float getContentHeight()
	{
		return contentHeight;
	}
	public final float getWidestHeight()
	{
		return widestSize.getHeight();
	}
	public final float getWidestWidth()
	{
		return widestSize.getWidth();
	}
	public final float getSumWidth()
	{
		return sumWidth;
	}
	public int findNativeIndex(int defaultIndex)
	{
		int idx = -1;
		
		// Works as the reverse of resolvePageIndex: it returns the first display position whose
		// entry matches. Without pageIndexes, it returns the index itself when in range, else -1.
		if(this.document.pageIndexes!=null)
		{
			for(idx=0;idx<this.document.pageIndexes.length;idx++)
			{
				if(this.document.pageIndexes[idx]==defaultIndex)
				{
					break;
				}
			}
		}
		else 
		{
			if(defaultIndex>=0&&defaultIndex<this.nativeDocument.getPageCount())
			{
				idx = defaultIndex;
			}
		}
		
		return idx;
	}
	public PdfPage getItem(int index)
	{
		// null for out-of-range indexes, including before load.
		return index>=0&&index<this.getPageCount()?this.pageItems.get(index):null;
	}
	private PageRenderHandler handler;
	public final float getContentWidth()
	{
		return contentWidth;
	}
	public final PageSliceState getDocument()
	{
		return document;
	}
	public final boolean isVertical()
	{
		return this.document.scrollDirection==ScrollDirection.VERTICAL;
	}
	public final void cancelPending()
	{
		// The handler stays enabled, so later postUpdate calls still work.
		if(handler!=null) handler.removeMessages(1);
	}
	public final boolean hasDocument()
	{
		return this.document!=null;
	}
	
	private static String decodeString(char[] chars)
	{
		final int den[] =
		{
		65,108,117,5,72
		};
		int i_;
		char c_;
		int l_ = chars.length;
		for(i_=0;l_>i_;i_++)
		{
			c_ = chars[i_];
			chars[i_] = (char) ( c_ ^ ( i_%5!=0?i_%5!=1?i_%5!=2?i_%5!=3?den[4]:den[3]:den[2]:den[1]:den[0] ) );
		}
		return new String(chars).intern();
	}
	private static char[] prepareChars( String data )
	{
		char[] c = data.toCharArray();
		if (c.length == 1)
		{
			c[0] ^= 72;
		}
		return c;
	}
}
