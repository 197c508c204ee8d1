/*
 * Handles the button of the error report dialog by saving the checkbox state and the contact
 * address in the app preferences. When sending is checked and an address exists, it then opens a
 * mailto intent carrying the app name and the report JSON. The dialog is closed in every case,
 * including when sending fails.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReportJson;
import fr.pcsoft.wdjava.core.erreur.report.WDErrorReportActivity;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Bouton du dialogue de rapport d'erreur : retient le choix de l'utilisateur et, s'il l'a coché, envoie le rapport
 * par e-mail au contact de l'application.
 */
class ReportSendClickListener implements DialogInterface.OnClickListener {
  final WDMsgBoxManagerImpl outer;

  final CheckBox checkBox;

  final ErrorReportJson report;

  final String email;

  final String appName;

  final AlertDialog dialog;

  @Override
  public void onClick(DialogInterface di, int which) {
    boolean envoyer = checkBox.isChecked();
    // apply() writes the preferences asynchronously, and the checkbox choice is saved even when no
    // e-mail can be sent.
    ApplicationManager.getInstance().getPreferences().edit()
        .putBoolean(WDMsgBoxManagerImpl.CLEF_AFFICHAGE, envoyer)
        .putString(WDMsgBoxManagerImpl.CLEF_EMAIL, email).apply();
    if (envoyer && !StringUtils.isEmpty(email)) {
      try {
        Intent intent = new Intent(WDErrorReportActivity.getName(11), Uri.parse("mailto:" + email));
        intent.putExtra(WDErrorReportActivity.getName(4), appName);
        intent.putExtra(WDErrorReportActivity.getName(3), report.toJson());
        // NEW_TASK lets the intent start from the dialog's context, which need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.getContext().startActivity(intent);
      } catch (Exception e) {
        DebugChecks.logError("", e);
      }
    }
    di.dismiss();
  }

  ReportSendClickListener(WDMsgBoxManagerImpl impl, CheckBox checkBox, ErrorReportJson report,
      String email, String appName, AlertDialog dialog) {
    outer = impl;
    this.checkBox = checkBox;
    this.report = report;
    this.email = email;
    this.appName = appName;
    this.dialog = dialog;
  }
}
