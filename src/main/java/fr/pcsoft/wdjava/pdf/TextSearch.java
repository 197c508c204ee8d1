package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;

public class TextSearch {

	private SearchIterator iterator =null;

	/** Relance la recherche et retourne la plage précédente trouvée*/
	public final TextMatchInfo searchBackward() {
		if (iterator!=null) {
			iterator.release();
			iterator=null;
		}
		if (document.isClosed() || StringUtils.isEmpty(searchText)) {
			return null;
		}

		try {
			iterator = WDPDFium.startSearch(document.getHandle(), searchText, rangeStart, rangeEnd, options);
			return iterator.previous();
		}catch(WDJNIException e) {
			DebugChecks.reportException(e);
			return null;
		}
	}

	/** Relance la recherche et retourne la prochaine plage trouvée*/
	public final TextMatchInfo searchForward() {
		if (iterator!=null) {
			iterator.release();
			iterator=null;
		}
		if (document.isClosed() || StringUtils.isEmpty(searchText)) {
			return null;
		}

		try {
			iterator = WDPDFium.startSearch(document.getHandle(), searchText, rangeStart, rangeEnd, options);
			return iterator.next();
		}catch(WDJNIException e) {
			DebugChecks.reportException(e);
			return null;
		}
	}

	private String searchText;
	private int rangeStart;
	private int rangeEnd;
	private int options;
	private PdfNativeDocument document;

	public TextSearch(PdfNativeDocument document, String searchText,
			int rangeStart, int rangeEnd, int options) {
		super();
		this.document = document;
		this.searchText = searchText;
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
		this.options = options;
	}

	public final PdfNativeDocument getDocument() {
		return this.document;
	}
	
	public final void close() {
		document=null;
		searchText=null;
		if (iterator!=null) {
			iterator.release();
			iterator=null;
		}
	}

	/**
	 * Permet de visiter l'ensemble des occurences du mot recherhciger dans la plage spécifiée
	 * @return une instance de {@link fr.pcsoft.wdjava.pdf.TextMatchInfo} contenant les renseignements concernant des informations associées à la recherche en cours, null sinon
	 */
	public final TextMatchInfo getNextMatch() {
		if (document.isClosed()) {
			return null;
		}
		if (iterator==null || iterator.isFinished()) {
			return this.searchForward();
		}else {
			return iterator.next();
		}
	}

	/**
	 * Permet de visiter l'ensemble des occurences du mot recherhciger dans la plage spécifiée
	 * @return une instance de {@link fr.pcsoft.wdjava.pdf.TextMatchInfo} contenant les renseignements concernant des informations associées à la recherche en cours, null sinon
	 */
	public final TextMatchInfo getPreviousMatch() {
		if (document.isClosed()) {
			return null;
		}
		if (iterator==null || iterator.isFinished()) {
			return this.searchBackward();
		}else {
			return iterator.previous();
		}
	}
}
