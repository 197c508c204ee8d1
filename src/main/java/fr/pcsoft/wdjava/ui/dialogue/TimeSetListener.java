/*
 * Turns the hour and minute picked in a TimePickerDialog into a new WDHeure stored in slot zero of
 * the caller's array; nothing is stored if the dialog is cancelled.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import fr.pcsoft.wdjava.core.types.WDHeure;

/**
 * Heure choisie dans le dialogue de saisie d'une heure.
 */
class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
  final WDMsgBoxManagerImpl outer;

  final WDHeure[] result;

  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    WDHeure heure = new WDHeure();
    heure.setHour(hourOfDay);
    heure.setMinute(minute);
    result[0] = heure;
  }

  TimeSetListener(WDMsgBoxManagerImpl impl, WDHeure[] result) {
    outer = impl;
    this.result = result;
  }
}
