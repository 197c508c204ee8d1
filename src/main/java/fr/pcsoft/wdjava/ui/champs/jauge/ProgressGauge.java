/*
 * Declares a progress-style component over an integer range: its minimum, maximum and current
 * value, plus setting a value given in another range.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.ui.ComponentBase;

public interface ProgressGauge
  extends ComponentBase
{
  int getMaxProgress();
  void setMinProgress(int progress);
  void setProgressValue(int progress,int minProgressValue,int maxProgressValue);
  int getMinProgress();
  void setProgressValue(int newValue);
  void setMaxProgress(int progress);
  int getProgressValue();
}
