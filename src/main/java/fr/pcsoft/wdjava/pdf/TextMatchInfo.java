/*
 * Holds one search match, with its index, length and page number, all set by the constructor and
 * only read afterwards through the getters.
 */
package fr.pcsoft.wdjava.pdf;

public final class TextMatchInfo {

	private int index;
	private int length;
	private int pageNumber;
	
	public TextMatchInfo(int index, int length, int pageNumber) {
		super();
		this.index = index;
		this.length = length;
		this.pageNumber=pageNumber;
	}

	private SearchIterator iterator =null;
	/** Libère les ressources occupées par la recherche*/
	public final void release() {
		if (iterator!=null) {
			iterator.release();
			iterator=null;
		}
	}
	
	public int getPageNumber() {
		return pageNumber;
	}

	public int getIndex() {
		return index;
	}

	public int getLength() {
		return length;
	}

}
