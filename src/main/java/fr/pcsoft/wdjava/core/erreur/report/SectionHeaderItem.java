/*
 * Row carrying a section title, built by the activity for each top-level JSON key and shown as a
 * non-selectable header.
 */
package fr.pcsoft.wdjava.core.erreur.report;

final class SectionHeaderItem implements ReportItem {
    private final String title;
    
    public SectionHeaderItem(String title) {
        this.title = title;
    }
    
    public String getTitle() {
        return title;
    }
    
    @Override
    public boolean isHeader() {
        return true;
    }
}
