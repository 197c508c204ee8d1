package fr.pcsoft.wdjava.ui.dialogue;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import fr.pcsoft.wdjava.core.types.WDDate;

/**
 * Date choisie dans le dialogue de saisie d'une date (mois de 0 à 11 dans le dialogue).
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {
  final WDMsgBoxManagerImpl outer;

  final WDDate[] result;

  @Override
  public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    WDDate date = new WDDate();
    date.setYear(year);
    date.setMonth(month + 1);
    date.setDay(dayOfMonth);
    result[0] = date;
  }

  DateSetListener(WDMsgBoxManagerImpl impl, WDDate[] result) {
    outer = impl;
    this.result = result;
  }
}
