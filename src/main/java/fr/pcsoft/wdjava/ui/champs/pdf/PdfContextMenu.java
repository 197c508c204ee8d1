/*
 * Horizontal overlay menu for the PDF view's text selection with two actions. Id 1 copies the
 * selected text into the system clipboard, joining the text of each page, and then clears the
 * selection. Id 2 selects every character of the page stored in selectedPage. highlightFirstMatch
 * places the menu over the first on-screen highlight rectangle among the visible pages and records
 * that page, which action 2 later reads. reset puts selectedPage back to -1, so action 2 does
 * nothing until a page is recorded again.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.content.ClipData;
import android.content.ClipboardManager;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.pdf.PdfPage;
import fr.pcsoft.wdjava.ui.menu.MenuAction;
import fr.pcsoft.wdjava.ui.menu.MenuActionListener;
import fr.pcsoft.wdjava.ui.menu.MenuOrientation;
import fr.pcsoft.wdjava.ui.menu.Overlay;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.List;

/**
 * Menu contextuel affiche sur la selection de texte du PDF : copie de la
 * selection dans le presse-papiers et selection de toute la page.
 */
class PdfContextMenu extends Overlay implements MenuActionListener {

    /**
     * Page index read by the select-page action; -1 means none, and only highlightFirstMatch sets
     * a page.
     */
    public int selectedPage = -1;
    /**
     * Strings built once at class load and read by fixed index: 4 and 3 label the two items, 2
     * separates page texts when copying, 0 names the system service cast to ClipboardManager, and
     * 1 is the debug failure message.
     */
    private static final String[] labels = {
        decodeChars(toKeyChars("")),
        decodeChars(toKeyChars("")),
        decodeChars(toKeyChars("")),
        decodeChars(toKeyChars("")),
        decodeChars(toKeyChars(""))
    };
    final PdfView pdfView;

    public PdfContextMenu(PdfView pdfView) {
        super(pdfView.getContext(), MenuOrientation.HORIZONTAL, false);
        this.pdfView = pdfView;
        setColor(-14145496);
        // Item ids 1 and 2 are the values onAction switches on, so changing one means changing the
        // matching case.
        addItem(pdfView.getContext(), new MenuAction(1, MessageFormatter.format(labels[4], new String[0]), null), 14, -1);
        addItem(pdfView.getContext(), new MenuAction(2, MessageFormatter.format(labels[3], new String[0]), null), 14, -1);
        setActionListener(this);
    }

    @Override
    public void reset() {
        super.reset();
        selectedPage = -1;
    }

    @Override
    public void onAction(MenuAction action) {
        switch (action.getId()) {
            // Copie de la selection
            case 1: {
                // Copying does nothing without a valid selection; lines here are page indexes and
                // offsets are character indexes within a page.
                if (pdfView.selection.isValid()) {
                    int startLine = pdfView.selection.getStartLine();
                    int endLine = pdfView.selection.getEndLine();
                    String selectedText;

                    // Single page: the text runs from the start offset to the end offset of that
                    // one page.
                    if (startLine == endLine) {
                        PdfPage page = pdfView.layout.getItem(startLine);
                        selectedText = page.getText(pdfView.selection.getStartOffset(), pdfView.selection.getEndOffset());
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        
                        for (int i = startLine; i <= pdfView.selection.getEndLine(); ++i) {
                            // The separator is added only once the builder already holds text, so
                            // an empty first page text produces no leading separator.
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append(labels[2]);
                            }

                            PdfPage page = pdfView.layout.getItem(i);
                            if (i == startLine) {
                                stringBuilder.append(page.getText(pdfView.selection.getStartOffset(), page.getCharCount() - 1));
                            } else if (i < endLine) {
                                stringBuilder.append(page.getText(0, page.getCharCount() - 1));
                            } else {
                                stringBuilder.append(page.getText(0, pdfView.selection.getEndOffset()));
                            }
                        }

                        selectedText = stringBuilder.toString();
                    }

                    ClipboardManager clipboard = (ClipboardManager) pdfView.getContext().getSystemService(labels[0]);
                    clipboard.setPrimaryClip(ClipData.newPlainText("", selectedText));
                    // The selection is cleared only after the text is on the clipboard.
                    pdfView.selection.clear();
                }
                break;
            }
            // Selection de toute la page
            case 2: {
                // Needs a page recorded by highlightFirstMatch; the range is 0 through charCount -
                // 1 of that page, so a 120-character page gives 0..119.
                if (selectedPage >= 0) {
                    pdfView.selection.setRange(selectedPage, 0, selectedPage, pdfView.layout.getItem(selectedPage).getCharCount() - 1);
                }
                break;
            }
            // Any other id is unexpected and is only reported through the debug check.
            default: {
                DebugChecks.fail(labels[1]);
                break;
            }
        }

    }

    /**
     * Scans the visible pages in order and shows the menu at the first highlight whose view-space
     * rect meets the view bounds, then returns; if nothing intersects, the menu is not shown and
     * selectedPage keeps its value.
     */
    public final void highlightFirstMatch() {
        WDGraphicObjects.RectF visibleRect = new WDGraphicObjects.RectF(0.0F, 0.0F, pdfView.getWidth(), pdfView.getHeight());

        for (int i = pdfView.firstVisiblePage; i <= pdfView.lastVisiblePage; ++i) {
            // highlights is keyed by page index, and pages without an entry are skipped.
            List<WDGraphicObjects.RectF> pageHighlights = (List<WDGraphicObjects.RectF>) pdfView.highlights.get(i);
            
            if (pageHighlights != null) {
                PdfPage page = pdfView.layout.getItem(i);
                for (WDGraphicObjects.RectF rect : pageHighlights) {
                    WDGraphicObjects.RectF viewRect = pdfView.toViewRect(page, rect);
                    
                    if (WDGraphicObjects.RectF.intersects(visibleRect, viewRect)) {
                        // The rect is moved from view to screen coordinates by the view's
                        // on-screen position before showAt receives it, together with half its
                        // width and the view's screen top.
                        int[] location = new int[2];
                        pdfView.getLocationOnScreen(location);
                        viewRect.offset(location[0], location[1]);
                        selectedPage = i;
                        pdfView.pagingHelper.showAt(pdfView, viewRect.toRect(), (int) viewRect.getWidth() / 2, location[1]);
                        return;
                    }
                }
            }
        }

    }

    /**
     * Builds an interned string by XOR-ing each char in place with one of five masks chosen by
     * index modulo 5, so the passed array is modified.
     */
    private static String decodeChars(char[] chars) {
        for (int i = 0, length = chars.length; length > i; ++i) {
            char ch = chars[i];
            int mask;
            switch (i % 5) {
                case 0: { mask = 13; break; }
                case 1: { mask = 16; break; }
                case 2: { mask = 117; break; }
                case 3: { mask = 16; break; }
                default: { mask = 86; break; }
            }
            chars[i] = (char) (ch ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * A single-char input also has its char XOR-ed with 86 before decodeChars runs.
     */
    private static char[] toKeyChars(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1)
            c[0] ^= 86;
        return c;
    }

}
