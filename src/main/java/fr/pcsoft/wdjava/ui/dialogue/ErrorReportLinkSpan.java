/*
 * Clickable span in the error report dialog that opens WDErrorReportActivity, passing the report
 * as JSON in an intent extra.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReportJson;
import fr.pcsoft.wdjava.core.erreur.report.WDErrorReportActivity;

/**
 * Lien du dialogue de rapport d'erreur : affiche le contenu du rapport.
 */
class ErrorReportLinkSpan extends ClickableSpan {
  final WDMsgBoxManagerImpl outer;

  final ErrorReportJson report;

  final Context context;

  @Override
  public void onClick(View widget) {
    try {
      Intent intent = new Intent(context, WDErrorReportActivity.class);
      intent.putExtra(WDErrorReportActivity.EXTRA_REPORT_JSON, report.toJson());
      context.startActivity(intent);
    } catch (Exception e) {
      DebugChecks.logError("", e);
    }
  }

  ErrorReportLinkSpan(WDMsgBoxManagerImpl impl, ErrorReportJson report, Context context) {
    outer = impl;
    this.report = report;
    this.context = context;
  }
}
