/*
 * RecyclerView holder that keeps the zone and the repetition view it wraps, and makes that view
 * clickable as soon as the holder is built.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.support.v7.widget.RecyclerView;

public class ZRViewHolder extends RecyclerView.ViewHolder
{
  final WDZoneRepeteeEx zone;
  private WDAbstractZRRenderer.AbstractRepetitionView repetitionView;

  public final WDAbstractZRRenderer.AbstractRepetitionView getRepetitionView()
  {
    return repetitionView;
  }

  public ZRViewHolder(WDZoneRepeteeEx parentZone,WDAbstractZRRenderer.AbstractRepetitionView itemView)
  {
    super(itemView);
    zone=parentZone;
    repetitionView=itemView;
    repetitionView.setClickable(true);
  }
}
