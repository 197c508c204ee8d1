package fr.pcsoft.wdjava.widget;

import fr.pcsoft.wdjava.core.erreur.report.WDErrorReportActivity;

/**
 * Écran du rapport d'erreur ouvert par un clic sur l'erreur affichée dans un widget.
 */
public class WDWidgetErrorActivity extends WDErrorReportActivity
{
}
