/*
 * A Runnable that positions a MultiOptionGroup's options with a null argument, and skips the work
 * once the group is released.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

class PositionOptionsTask implements Runnable {
  final MultiOptionGroup owner;

  /**
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
    if(!owner.isReleased())
      owner.positionnerOptions(null);
  }

  PositionOptionsTask(final MultiOptionGroup groupeOptions) {
    owner = groupeOptions;
  }

}
