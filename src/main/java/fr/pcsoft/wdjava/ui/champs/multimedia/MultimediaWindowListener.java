/*
 * Re-attaches the multimedia field's video layout to its container whenever the window changes. If
 * the video was playing, its position is read before removal and restored with seekTo then start
 * once the layout is added back.
 */
package fr.pcsoft.wdjava.ui.champs.multimedia;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener;

/**
 * Classe utiliser dans le champ multimedia.
 * Elle recale la video lorsque la fenêtre change.
 * <br>
 */
class MultimediaWindowListener implements WindowListener
{
  final WDChampMultimedia champMultimedia;
  MultimediaWindowListener ( WDChampMultimedia p_multimedia )
  {champMultimedia = p_multimedia;}
  
  @Override
  public void onWindowChanged(WDFenetre _window) {
    // -1 means "not playing", so a paused or stopped video is re-added without being restarted.
    int _intTime = -1;
    if ( champMultimedia.videoLayout.getVideoView().isPlaying() )
      _intTime = champMultimedia.videoLayout.getVideoView().getCurrentPosition();
    champMultimedia.vueConteneur.removeView(champMultimedia.videoLayout);
    champMultimedia.vueConteneur.addView(champMultimedia.videoLayout);
    if ( _intTime >= 0 ) {
      champMultimedia.videoLayout.getVideoView().seekTo(_intTime);
      champMultimedia.videoLayout.getVideoView().start();
    }
  }
}
