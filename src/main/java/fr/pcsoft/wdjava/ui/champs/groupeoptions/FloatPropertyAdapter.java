/*
 * A Float property of a SwitchView whose get and set go through SwitchView's static getProgress
 * and setProgress, so property-based animators can drive that progress value.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.util.Property;

final class FloatPropertyAdapter extends Property<SwitchView, Float> {

  /**
   * @see android.util.Property#get(java.lang.Object)
   */
  @Override
  public Float get(final SwitchView object) {
    return SwitchView.getProgress(object);
  }

  FloatPropertyAdapter(final Class<Float> type, final String name) {
    super(type,name);
  }

  /**
   * @see android.util.Property#set(java.lang.Object, java.lang.Object)
   */
  @Override
  public void set(final SwitchView object,final Float value) {
    SwitchView.setProgress(object, value);
  }

}
