/*
 * Contract for any object that can hand out a rendered DrawingImage.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.ui.dessin.peintre.DrawingImage;

public interface ImageProvider {
   DrawingImage getRenderedImage();
}
