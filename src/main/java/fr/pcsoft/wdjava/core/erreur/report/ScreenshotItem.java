/*
 * Report row holding an image file path; the adapter shows it as a picture, and tapping the row
 * opens the file.
 */
package fr.pcsoft.wdjava.core.erreur.report;

public final class ScreenshotItem implements ReportItem {
    
    public final String path;
    
    public String getPath() {
        return path;
    }
    
    public ScreenshotItem(String path) {
        this.path = path;
    }
    
    @Override
    public boolean isHeader() {
        return false;
    }
}
