/*
 * Draws the stars of a rating field and turns touches into ratings. onTouchEvent converts the
 * touch x position into a number of stars, and setValueFromTouch passes it either to the field's
 * animation or to RatingBar.applyValue. applyValue then calls back onStarChanged, which
 * invalidates the view so that onDraw repaints. onDraw reads each star's committed and preview
 * values and asks applyState which image state to show for each region, splitting partly filled
 * stars with clip rectangles. The drawables are built by updateDrawables on the first size change,
 * and isTouching is shared by the touch, value and drawing paths.
 */
package fr.pcsoft.wdjava.ui.champs.rating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.image.drawable.DrawableResources;
import fr.pcsoft.wdjava.ui.image.drawable.SvgDrawable;
import fr.pcsoft.wdjava.ui.image.state.StateDrawableBuilder;
import fr.pcsoft.wdjava.ui.utils.CanvasUtils;

/**
 * Vue de dessin des étoiles d'un champ de notation.
 */
final class RatingView extends View
{
  private static final String STRINGS[] = { 
    decode(prepare(""))
    ,decode(prepare(""))
    ,decode(prepare(""))
  };

  final WDChampRating champRating;
  
  /**
   * Holds one drawable per star when the image is tiled, otherwise a single shared one. It is null
   * until the first size change, and an empty array means no image was found.
   */
  private Drawable[] drawables = null;
  private SvgDrawable svg = null;
  /**
   * True only between ACTION_DOWN and ACTION_MOVE; any other action clears it. It chooses preview
   * or commit in setValueFromTouch and the modified look in onDraw.
   */
  private boolean isTouching = false;

  public RatingView(WDChampRating champ,Context context)
  {
    super(context);
    this.champRating = champ;
  }

  /**
   * Invalide le dessin d'un carré une étoile.
   * @param star l'étoile à redessiner.
   */
  public final void invalidateStar(RatingValue star) {
    int starIndex = champRating.ratingBar.indexOfStar(star);
    if (starIndex>=0) {
      int starW = getStarWidth();
      // Only the star's own cell is redrawn. For example, with a width of 300 and 5 stars, starW
      // is 60, so star index 2 invalidates x 120 to 180.
      int x = starIndex*starW;
      invalidate(x,0,x+starW,getViewHeight());
    }
  }

  /**
   * Retourne la largeur d'une étoile.
   */
  public final int getStarWidth() {
    // Floor division leaves any remainder unused on the right: a width of 303 with 5 stars gives
    // cells 60 wide, with 3 pixels left over.
    return (int)Math.floor((double)getWidth()/champRating.ratingBar.getStarCount());
  }
  
  /**
   * Retourne la hauteur de la vue.
   */
  public final int getViewHeight() {
    return getHeight();
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // Draws nothing before the first size change or when no image could be loaded.
    if (drawables==null || drawables.length==0) {
      return;
    }
    int viewH = getViewHeight();
    int starW = getStarWidth();
    int x = 0;
    RatingValue starValue;
    Drawable drawable;
    int index,length=champRating.ratingBar.getStarCount();
    float ratio;
    boolean isChanged;
    for (int i=0;i<length;i++) {
      starValue = (RatingValue)champRating.ratingBar.getStar(i);
      // With a single non-tiled image, every star reuses the last and only drawable.
      index = i>=drawables.length?drawables.length-1:i;
      drawable = (Drawable)drawables[index];
      layoutDrawable(drawable,x,0,starW,viewH);
      
      isChanged = starValue.hasChanged();
      // While a change is pending, the preview value is drawn instead of the committed one.
      ratio = isChanged?starValue.getPreviousValue():starValue.getValue();
      if (ratio==0f) {
        if (champRating.isHalfStep()) {
          // In half-step mode, only the star whose 1-based position equals the integer part of the
          // total is drawn full. For example, with committed values 1,1,1,0,0 the sum is 3, so
          // only index 2 shows as full.
          if (applyState(drawable,champRating.ratingBar.matchesValue(starValue,champRating.ratingBar.sumValues(false))?RatingState.NOTE_PLEINE:RatingState.NOTE_VIDE)) {
            drawable.draw(canvas);
          }
        } else {
          // Outside half-step mode, an empty star with a pending change shows the modified image.
          if (applyState(drawable,isChanged?RatingState.NOTE_MODIFIEE:RatingState.NOTE_VIDE)) {
            drawable.draw(canvas);
          }
        }
      } else if (ratio<1) {
        if (isChanged) {
          int savedDrawableState;
          // Splits the cell into three strips. For example, with starW 60, value 0.5 and preview
          // 0.8: full from 0 to 30, modified from 30 to 48, and empty from 48 to 60. The full
          // strip needs both values above 0, and the empty strip needs both below 1.
          if (starValue.getValue()>0 && starValue.getPreviousValue()>0) {
            if (applyState(drawable,RatingState.NOTE_PLEINE)) {
              savedDrawableState = canvas.save();
              canvas.clipRect(x,0,x+starW*Math.min(starValue.getValue(),starValue.getPreviousValue()),0+viewH,Region.Op.INTERSECT);
              drawable.draw(canvas);
              canvas.restoreToCount(savedDrawableState);
            }
          }
          if (applyState(drawable,RatingState.NOTE_MODIFIEE)) {
            savedDrawableState = canvas.save();
            canvas.clipRect(x+starW*Math.min(starValue.getValue(),starValue.getPreviousValue()),0,x+starW*Math.max(starValue.getValue(),starValue.getPreviousValue()),0+viewH,Region.Op.INTERSECT);
            drawable.draw(canvas);
            canvas.restoreToCount(savedDrawableState);
          }
          if (starValue.getValue()<1 && starValue.getPreviousValue()<1) {
            if (applyState(drawable,RatingState.NOTE_VIDE)) {
              savedDrawableState = canvas.save();
              canvas.clipRect(x+starW*Math.max(starValue.getValue(),starValue.getPreviousValue()),0,x+starW,0+viewH,Region.Op.INTERSECT);
              drawable.draw(canvas);
              canvas.restoreToCount(savedDrawableState);
            }
          }
        } else {
          // With no pending change, the cell is drawn full up to value*starW and empty after it.
          // For example, 0.25 of 60 gives full 0 to 15 and empty 15 to 60.
          if (applyState(drawable,RatingState.NOTE_PLEINE)) {
            int savedDrawableState = canvas.save();
            canvas.clipRect(x,0,x+starW*starValue.getValue(),0+viewH,Region.Op.INTERSECT);
            drawable.draw(canvas);
            canvas.restoreToCount(savedDrawableState);
          }
          if (applyState(drawable,RatingState.NOTE_VIDE)) {
            int savedDrawableState = canvas.save();
            canvas.clipRect(x+starW*starValue.getValue(),0,x+starW,0+viewH,Region.Op.INTERSECT);
            drawable.draw(canvas);
            canvas.restoreToCount(savedDrawableState);
          }
        }
      } else {
        if (champRating.isHalfStep()) {
          RatingState state;
          // The star matching the preview total wins while a finger is down and is drawn modified.
          // Otherwise the star matching the committed total is drawn full, and all others are
          // drawn empty.
          if (champRating.ratingBar.matchesValue(starValue,champRating.ratingBar.sumValues(this.isTouching))) {
            state = this.isTouching?RatingState.NOTE_MODIFIEE:RatingState.NOTE_PLEINE;
          } else if (champRating.ratingBar.matchesValue(starValue,champRating.ratingBar.sumValues(false))) {
            state = RatingState.NOTE_PLEINE;
          } else {
            state = RatingState.NOTE_VIDE;
          }
          if (applyState(drawable,state)) {
            drawable.draw(canvas);
          }
        } else {
          // The preview is full but the committed value is only partial, for example 0.5 with
          // starW 60. The cell is then drawn full from 0 to 30 and modified from 30 to 60.
          if (isChanged && starValue.getValue()>0f) {
            int savedDrawableState;
            if (applyState(drawable,RatingState.NOTE_PLEINE)) {
              savedDrawableState = canvas.save();
              canvas.clipRect(x,0,x+starW*starValue.getValue(),0+viewH,Region.Op.INTERSECT);
              drawable.draw(canvas);
              canvas.restoreToCount(savedDrawableState);
            }
            if (applyState(drawable,RatingState.NOTE_MODIFIEE)) {
              savedDrawableState = canvas.save();
              canvas.clipRect(x+starW*starValue.getValue(),0,x+starW,0+viewH,Region.Op.INTERSECT);
              drawable.draw(canvas);
              canvas.restoreToCount(savedDrawableState);
            } 
          } else {
            if (applyState(drawable,isChanged?RatingState.NOTE_MODIFIEE:RatingState.NOTE_PLEINE)) {
              drawable.draw(canvas);
            }
          }
        }
      }
      // Each star occupies the next cell of width starW, starting from x 0.
      x+=starW;
    }
  }

  /**
   * Applique au drawable l'état graphique correspondant à l'état de la note.
   * @return true si un état a été appliqué.
   */
  private final boolean applyState(Drawable drawable,RatingState state) {
    // On a disabled view, full stars use the greyed state instead.
    if (state==RatingState.NOTE_PLEINE && !isEnabled()) {
      state = RatingState.NOTE_GRISEE;
    }
    int states[] = null;
    // Falls back when the image has too few states. Greyed needs 4 images and modified needs 3,
    // otherwise both use the full state. Empty needs 2, otherwise it uses the invisible state. For
    // example, with imageCount 2 a greyed star is drawn with the full state.
    switch (RatingStateMap.STATE_INDEX[state.ordinal()]) {
      case 4: {
        if (champRating.imageCount>=4) {
          states = state.getDrawableState();
        } else {
          states = RatingState.NOTE_PLEINE.getDrawableState();
        }
        break;
      }
      case 3: {
        if (champRating.imageCount>=3) {
          states = state.getDrawableState();
        } else {
          states = RatingState.NOTE_PLEINE.getDrawableState();
        }
        break;
      }
      case 2: {
        if (champRating.imageCount>=2) {
          states = state.getDrawableState();
        } else {
          states = RatingState.NOTE_INVISIBLE.getDrawableState();
        }
        break;
      }
      case 5: {
        states = state.getDrawableState();
        break;
      }
      default: {
        states = state.getDrawableState();
      }
    }
    // Returns false only when the chosen state supplies no state array.
    if (states!=null) {
      drawable.setState(states);
      return true;
    }
    return false;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Touches are handled here only while _getEtat() is 0; in any other state they go to the
    // default View handling.
    if (champRating._getEtat()!=0) {
      return super.onTouchEvent(event);
    }
    int action = event.getAction()&MotionEvent.ACTION_MASK;
    isTouching = action==MotionEvent.ACTION_DOWN
              || action==MotionEvent.ACTION_MOVE;
    // A new press restarts any field animation from scratch.
    if (action==MotionEvent.ACTION_DOWN) {
      if (champRating.animation!=null) {
        champRating.animation.reset();
      }
    }
    float starW = (float)getStarWidth();
    // Converts the x position into stars: x 150 with starW 60 gives 2.5. A zero-width cell gives
    // 0.
    float ratio  = starW>0?(float)event.getX()/starW:0f;
    setValueFromTouch(ratio);
    // Every event is consumed, so the view keeps receiving the MOVE and UP events of the gesture.
    return true;
  }
  
  /**
   * Affecte la valeur grâce au tactile.
   * @param ratio la position touchée, en nombre d'étoiles.
   */
  public final void setValueFromTouch(float ratio) {
    
    // On release or cancel, the value is committed. A running animation just gets a new target;
    // otherwise the value is applied and onValueChanged is fired only if some star changed.
    // Half-step mode redraws the whole view because the highlighted star depends on the total.
    if (!isTouching) {
      if (champRating.animation!=null && champRating.animation.isRunning()) {
        champRating.animation.setTarget(ratio);
      } else {
        if (champRating.ratingBar.applyValue(ratio,false)) {
          champRating.onValueChanged();
        }
        if (champRating.isHalfStep()) {
          invalidate();
        }
      }
    } else {
      // While the finger is down, only previews are written and nothing is committed. An active
      // but stopped animation is aimed at 0 instead of at the touch.
      if (champRating.animation!=null && champRating.animation.isActive()) {
        if (champRating.animation.isRunning()) {
          champRating.animation.setTarget(ratio);
        } else {
          champRating.animation.setTarget(0);
        }
      } else {
        champRating.ratingBar.applyValue(ratio,true);
      }
    }
  }

  @Override
  protected void onSizeChanged(int w,int h,int oldw,int oldh)
  {
    super.onSizeChanged(w,h,oldw,oldh);
    
    // The first layout forces the image to load from its source.
    if (drawables==null) {
      updateDrawables(true);
    } else if (svg!=null && (w!=oldw||h!=oldh)) {
      updateDrawables(false);
    }
  }
  
  /**
   * Crée les Drawable à associer à la vue.
   * @param forceReload force le rechargement de l'image.
   */
  void updateDrawables(boolean forceReload) {
    if (drawables!=null) {
      drawables = null;
    }
    
    Drawable originalDrawable = null;
    
    // The image is loaded only when forced or when no svg is kept; otherwise originalDrawable
    // stays null and the else branch leaves an empty array.
    if (forceReload || svg==null) {
      svg = null;
      if (!StringUtils.isEmpty(champRating.imageName)) {
        originalDrawable = DrawableLoader.loadDrawable(champRating.imageName);
      } else {
        // Without an image name, a resource found by name in the application package is used. An
        // id of 0 means not found, so nothing is loaded.
        int resId = ApplicationManager.getInstance().getResources().getIdentifier(STRINGS[2],STRINGS[0],ApplicationManager.getInstance().getContext().getPackageName());
        DebugChecks.assertLessOrEqual(resId,0L,STRINGS[1]);
        if( resId > 0 )
        {
          originalDrawable = DrawableResources.getDrawable(resId);
        }
      }
    }
    
    if (originalDrawable!=null) {
      
      //-- Si on doit faire une mosaique de l'image on crée un drawable pour chaque étoile
      if ((champRating.paramFlags&4)>0) {
        int nbDrawables = champRating.ratingBar.getStarCount();
        drawables = new Drawable[nbDrawables];
        double scaledW = originalDrawable.getIntrinsicWidth();
        double scaledH = originalDrawable.getIntrinsicHeight();
        double ratio;
        if (originalDrawable instanceof SvgDrawable) {
          // An SVG is rasterised at a scale that fits one slice per cell within the view height.
          // For example, for 100x20 with 2 images, 5 stars and a 300x60 view: min(300/10, 60/20) =
          // 3, giving 300x60.
          ratio =  Math.min(getWidth()/(scaledW/(double)(champRating.imageCount*champRating.ratingBar.getStarCount())),getHeight()/scaledH);
          scaledW *= ratio;
          scaledH *= ratio;
        }
        final Bitmap bitmap = CanvasUtils.toBitmap(originalDrawable,(int)Math.floor(scaledW),(int)Math.floor(scaledH));
        int ratingW = bitmap.getWidth()/nbDrawables;
        for (int i=0;i<nbDrawables;i++) {
          drawables[i] = new BitmapDrawable(ApplicationManager.getInstance().getResources(),Bitmap.createBitmap(bitmap,i*ratingW,0,ratingW,bitmap.getHeight()));
        }
      } else {
        drawables = new Drawable[1];
        drawables[0] = originalDrawable;
      }
      // With several images, each drawable is rasterised and wrapped by StateDrawableBuilder so
      // that setState in applyState selects the sub-image. Drawables that are already
      // StateListDrawable are left unchanged.
      if (champRating.imageCount>1) {
        StateDrawableBuilder helper = new StateDrawableBuilder(champRating.imageCount);
        Drawable drawable;
        Bitmap bitmap;
        for (int i=0;i<drawables.length;i++) {
          drawable = (Drawable)drawables[i];
          if (drawable instanceof StateListDrawable) {
            continue;
          }
          double scaledW = drawable.getIntrinsicWidth();
          double scaledH = drawable.getIntrinsicHeight();
          double ratio;
          if (drawable instanceof SvgDrawable) {
            ratio =  Math.min(getWidth()/(scaledW/champRating.imageCount*champRating.ratingBar.getStarCount()),getHeight()/scaledH);
            scaledW *= ratio;
            scaledH *= ratio;
          }
          bitmap = CanvasUtils.toBitmap(drawable,(int)Math.floor(scaledW),(int)Math.floor(scaledH));
          drawables[i] = bitmap!=null?helper.build(bitmap):null;
        }
      }
    } else {
      // No image: onDraw then returns at once without drawing anything.
      drawables = new Drawable[0];
    }
  }

  /**
   * Libère les éléments affectés à cette vue.
   */
  public void release() {
    this.drawables = null;
    svg = null;
    // The animation belongs to the field, but it is cancelled and detached here so that it does
    // not keep driving a released view.
    if (champRating.animation!=null) {
      champRating.animation.cancel();
      champRating.animation = null;
    }
  }

  /**
   * Positionne un drawable dans une cellule de la notation.
   */
  private final void layoutDrawable(Drawable drawable,int left,int top,int width,int height) {
    int drW = drawable.getIntrinsicWidth();
    int drH = drawable.getIntrinsicHeight();
    
    // Fits the drawable into the cell, keeping its aspect ratio, and centres it. For example, a
    // cell of 60x40 and a drawable of 100x50 give ratio min(0.6, 0.8) = 0.6, so the drawable
    // becomes 60x30 at left offset 0 and top offset 5.
    double ratio = Math.min((double)width/(double)drW,(double)height/(double)drH);
    int targetW = (int)Math.floor((double)drW*ratio);
    int targetH = (int)Math.floor((double)drH*ratio);
    int l = left+(width-targetW)/2;
    int t = top +(height-targetH)/2;
    drawable.setBounds(l,t,l+targetW,t+targetH);
  }
  
  
  
  private static String decode(char chars[]) {
    int i=0,length = chars.length;
    int key;
    for (;length>i;i++) {
      switch (i%5) {
        case 0 : key = 7; break;
        case 1 : key = 59; break;
        case 2 : key = 61; break;
        case 3 : key = 84; break;
        default: key = 60; break;
      }
      chars[i] = (char)(chars[i]^key);
    }
    return new String(chars).intern();
  }

  private static char[] prepare(String x) {
    char tmp[] = x.toCharArray();
    if (tmp.length == 1) {
      tmp[0] ^= 60;
    }
    return tmp;
  }
}
