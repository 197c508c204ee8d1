package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

public class PdfDocumentException extends WDCoreException
{
  /**
   * Constructeur.
   *
   * @param message message d'erreur.
   */
  public PdfDocumentException(String message)
  {
    super(message);
  }

}
