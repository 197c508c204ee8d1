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


  /** The detail of the error: the cause given by the PDF engine, if any. */
  public String getDetails()
  {
    return getCause() != null ? getCause().getMessage() : null;
  }

  /** The value that the opening function returns after this error: the document is not open. */
  public boolean getResult()
  {
    return false;
  }
}
