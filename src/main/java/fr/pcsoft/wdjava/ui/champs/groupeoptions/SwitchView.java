/*
 * Draws and drives a two-state switch: a track, a sliding thumb and ON/OFF labels whose placement
 * depends on labelMode and labelAlignment. A single progress value from 0 to 1 ties everything
 * together: setChecked, drags and the animator change it, and drawing derives the thumb position,
 * drawable levels and label colours from it. onLayout must run before drawing, because it computes
 * contentBounds and rebuilds the label layouts that onDraw uses. Sizes, insets, fonts and colours
 * come in through the static package setters and take effect at the next layout or draw.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.v4.view.ViewCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Property;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.text.MarkupChecker;
import fr.pcsoft.wdjava.ui.text.TextHelper;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public final class SwitchView extends View {
	private static final String LOG_TAG = decodeChars(prepareChars(""));
	/**
	 * Property handed to ObjectAnimator in animateToState as the animated value.
	 */
	private static final Property<SwitchView, Float> PROGRESS_PROPERTY = new FloatPropertyAdapter(Float.class, decodeChars(prepareChars("")));
	// Label placement modes
	private static final int MODE_INSIDE_WIDE = 0;
	private static final int MODE_INSIDE = 1;
	private static final int MODE_TEXT_LEFT = 2;
	private static final int MODE_TEXT_BOTH = 3;
	private static final int MODE_TEXT_RIGHT = 4;
	// Label alignments, relative to the switch
	private static final int ALIGN_OUTER = 0;
	private static final int ALIGN_INNER = 1;
	private static final int ALIGN_CENTER = 2;
	private static final int ANIMATION_DURATION_MS = 250;
	private int minFlingVelocity;
	private int leftEdgeInset;
	private int rightEdgeInset;
	private int innerInset;
	private int touchSlop;
	/**
	 * Touch tracking: 0 not tracking, 1 down seen but not yet moved past touchSlop, 2 dragging the
	 * thumb.
	 */
	private int touchState;
	private int thumbExtent;
	private int thumbHeight;
	/**
	 * Reference point of the current gesture; during a drag it moves to the last x that changed
	 * progress.
	 */
	private int touchStartX;
	private int touchStartY;

	private boolean checked = false;
	private CharSequence textOn = null;
	private Layout textOnLayout = null;
	private SystemFont textOnFont = null;
	private int onTextActiveColor = Color.BLACK;
	private int onTextInactiveColor = Color.LTGRAY;
	private CharSequence textOff = null;
	private Layout textOffLayout = null;
	private SystemFont textOffFont = null;
	private int offTextActiveColor = Color.BLACK;
	private int offTextInactiveColor = Color.LTGRAY;
	private StateListener checkedListener = null;
	/**
	 * When set, the next checked change goes unreported to checkedListener.
	 */
	private boolean skipListenerNotify = false;
	private int labelMode = MODE_INSIDE_WIDE;
	private int labelAlignment = ALIGN_OUTER;
	private Drawable trackDrawable = null;
	/**
	 * Track area in view coordinates, computed in onLayout; thumb travel, label widths and label
	 * positions all derive from it.
	 */
	private Rect contentBounds = new Rect();
	private int labelPaddingStart = DisplayUtils.PX_2DP;
	private int labelPaddingEnd = DisplayUtils.PX_2DP;
	private int thumbWidth = 0;
	private int switchHeight = 0;
	private Drawable thumbDrawable = null;
	private boolean fullWidthMode = false;
	/**
	 * Thumb position from 0 (off) to 1 (on); drawable levels are 100 times this value.
	 */
	private float progress = 0;
	private ObjectAnimator positionAnimator;
	private VelocityTracker velocityTracker = VelocityTracker.obtain();
	private Rect thumbTouchBounds = new Rect();


	public SwitchView( Context context ) {
		super(context);
		ViewConfiguration cfg;
		cfg = ViewConfiguration.get(context);
		this.touchSlop = cfg.getScaledTouchSlop();
		this.minFlingVelocity = cfg.getScaledMinimumFlingVelocity();
		// Being clickable lets the base view turn a tap into performClick, which toggles.
		this.setClickable(true);
	}

	/**
	 * Returns the checked state of the switch.
	 * 
	 * @return true if the switch is checked, false otherwise
	 */
	public final boolean isChecked() {
		return this.checked;
	}

	/**
	 * Sets the checked state of the switch.
	 * 
	 * @param checked
	 *            true if the switch should be checked, false otherwise
	 * 
	 * @see #toggle()
	 */
	public final void setChecked( boolean checked ) {
		// Only a real change updates the drawable state and notifies the listener; the thumb is
		// re-synced below either way, which is how a cancelled drag returns to the current state.
		if( this.checked != checked ) {
			this.checked = checked;

			// Refresh the drawable state.
			this.refreshDrawableState();

			// The flag suppresses exactly one notification and is cleared after any change,
			// notified or not.
			if( !this.skipListenerNotify ) {
				final StateListener listener = this.checkedListener;
				if( listener != null ) {
					listener.onValueChanged(checked);
				}
			}
			this.skipListenerNotify = false;
		}
		// Animating needs an attached, laid-out view; otherwise progress jumps straight to 1 or 0.
		if( ViewCompat.isAttachedToWindow(this) && ViewCompat.isLaidOut(this) ) {
			// Animate to the new state if necessary.
			this.animateToState(this.checked);
		}
		else {
			// Otherwise, position the thumb immediately without animation.
			this.cancelAnimation();
			this.setProgress(this.checked ? 1 : 0);
		}
	}

	/**
	 * Sets where the ON/OFF labels are placed relative to the switch.
	 * 
	 * @param labelMode one of the MODE_* constants
	 */
	public final void setLabelMode( int labelMode ) {
		// Before the first layout no request is needed, since onLayout reads the new mode anyway.
		this.labelMode = labelMode;
		if( ViewCompat.isLaidOut(this) ) {
			this.requestLayout();
		}
	}

	/**
	 * @param labelAlignment position of the ON/OFF labels, one of the ALIGN_* constants
	 */
	@Override
	public final void setTextAlignment( int labelAlignment ) {
		// The alignment is read only by createLabelLayout and drawLabel, so a new layout pass
		// rebuilds the labels with it.
		this.labelAlignment = labelAlignment;
		if( ViewCompat.isLaidOut(this) ) {
			this.requestLayout();
		}
	}

	/**
	 * Sets the thumb drawable.
	 * 
	 * @param thumbOnDrawable drawable shown when the switch is ON
	 * @param thumbOffDrawable drawable shown when the switch is OFF
	 */
	public final void setThumbDrawable( Drawable thumbOnDrawable, Drawable thumbOffDrawable ) {
		if( this.thumbDrawable != null ) {
			this.thumbDrawable.setCallback(null);
		}
		// With one drawable for both states it is used as is; with two, a LevelListDrawable picks
		// OFF for levels 0 to 49 and ON for 50 to 100, so the image switches at progress 0.5.
		if( thumbOnDrawable == thumbOffDrawable ) {
			this.thumbDrawable = thumbOnDrawable;
		}
		else {
			this.thumbDrawable = new LevelListDrawable();
			((LevelListDrawable)this.thumbDrawable).addLevel(0, 49, thumbOffDrawable);
			((LevelListDrawable)this.thumbDrawable).addLevel(50, 100, thumbOnDrawable);
		}
		// The callback, together with verifyDrawable, lets the drawable's own invalidations redraw
		// this view.
		this.thumbDrawable.setCallback(this);
		this.requestLayout();
	}

	/**
	 * Sets the track drawable used for ON and OFF.
	 * 
	 * @param trackOnDrawable drawable shown when the switch is ON
	 * @param trackOffDrawable drawable shown when the switch is OFF
	 */
	public final void setTrackDrawable( Drawable trackOnDrawable, Drawable trackOffDrawable ) {
		if( this.trackDrawable != null ) {
			this.trackDrawable.setCallback(null);
		}
		// Same level scheme as the thumb; drawTrack sets the level from progress.
		if( trackOnDrawable == trackOffDrawable ) {
			this.trackDrawable = trackOnDrawable;
		}
		else {
			this.trackDrawable = new LevelListDrawable();
			((LevelListDrawable)this.trackDrawable).addLevel(0, 49, trackOffDrawable);
			((LevelListDrawable)this.trackDrawable).addLevel(50, 100, trackOnDrawable);
		}
		this.trackDrawable.setCallback(this);
		this.requestLayout();
	}

	/**
	 * @return the text displayed when switch is ON.
	 * 
	 * @see #setTextOn(String)
	 */
	public final CharSequence getTextOn() {
		return this.textOn!=null ? this.textOn : "";
	}

	/**
	 * @param text displayed when switch is ON.
	 */
	public final void setTextOn( String text ) {
		// A change needs a different reference that also differs in content, with null against
		// non-null always counting; equal text keeps the cached layout.
		if( text!=this.textOn && ( text==null || this.textOn==null || !text.contentEquals(this.textOn) ) ) {
			// Text containing markup is stored as styled text, otherwise as the plain string.
			this.textOn = MarkupChecker.containsMarkup(text) ? TextHelper.toStyledText(text) : text;
			// Dropping the layout makes onLayout build a new one, which then starts from a fresh
			// TextPaint instead of reusing the old paint.
			this.textOnLayout = null;
			if( ViewCompat.isLaidOut(this) ) {
				this.requestLayout();
			}
		}
	}

	/**
	 * @return the text displayed when switch is OFF.
	 * 
	 * @see #setTextOff(String)
	 */
	public final CharSequence getTextOff() {
		return this.textOff!=null ? this.textOff : "";
	}

	/**
	 * @param text displayed when switch is OFF.
	 */
	public final void setTextOff( String text ) {
		if( text!=this.textOff && ( text==null || this.textOff==null || !text.contentEquals(this.textOff) ) ) {
			// Same change test and rebuild rules as setTextOn, for the OFF label.
			this.textOff = MarkupChecker.containsMarkup(text) ? TextHelper.toStyledText(text) : text;
			this.textOffLayout = null;
			if( ViewCompat.isLaidOut(this) ) {
				this.requestLayout();
			}
		}
	}

	/**
	 * Register a callback to be invoked when the checked state of this button changes.
	 * 
	 * @param onCheckedChangeListener The callback that will run
	 */
	public final void setOnCheckedChangeListener( StateListener onCheckedChangeListener ) {
		this.checkedListener = onCheckedChangeListener;
	}

	/**
	 * @param enable true to make the thumb cover half of the track
	 */
	public final void setFullWidth( boolean enable ) {
		this.fullWidthMode = enable;
		if( ViewCompat.isLaidOut(this) ) {
			this.requestLayout();
		}
	}

	/**
	 * Detaches drawable callbacks and drops references; layout, drawing and touch code dereference
	 * contentBounds, velocityTracker and thumbTouchBounds, so none of them may run after this.
	 */
	public final void release() {
		if( this.trackDrawable != null ) {
			this.trackDrawable.setCallback(null);
			this.trackDrawable = null;
		}
		this.contentBounds = null;
		if( this.thumbDrawable != null ) {
			this.thumbDrawable.setCallback(null);
			this.thumbDrawable = null;
		}
		this.thumbTouchBounds = null;
		this.velocityTracker = null;
		this.checkedListener = null;
		this.textOn = null;
		this.textOnLayout = null;
		this.textOff = null;
		this.textOffLayout = null;
		this.textOnFont = null;
		this.textOffFont = null;
	}



	/**
	 * In wide layouts the thumb spans half the track, so both thumb travel and thumb width are
	 * half of contentBounds.
	 */
	public final boolean isWideLayout() {
		return this.fullWidthMode || labelMode==MODE_INSIDE_WIDE;
	}

	/**
	 * Toggles the checked state of this switch.
	 */
	public final void toggle() {
		this.setChecked(!this.checked);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean performClick() {
		// Toggling before super.performClick means any click listener already sees the new state.
		this.toggle();
		final boolean handled = super.performClick();
		if( !handled ) {
			// View only makes a sound effect if the onClickListener was
			// called, so we'll need to make one here instead.
			this.playSoundEffect(SoundEffectConstants.CLICK);
		}
		return handled;
	}

	/**
	 * Builds a StaticLayout for one label, sized and aligned for the current mode, or returns null
	 * for null or empty text, which drawLabel then skips. It reads contentBounds, so onLayout
	 * calls it only after updating them.
	 */
	private StaticLayout createLabelLayout( boolean isOn, CharSequence text, Layout baseLayout, SystemFont font ) {
		if( text!=null && !text.equals("") ) {
			int width;
			Layout.Alignment alignment;
			switch( labelMode ) {
			case MODE_INSIDE_WIDE:
				width = contentBounds.width() / 2;
				alignment = Layout.Alignment.ALIGN_CENTER;
				break;
			case MODE_INSIDE:
				// Narrow example: track width 120, thumbExtent 50, labelPaddingStart 4 and
				// innerInset 2 give 120 - 50 - 8 + 2 = 64 pixels beside the thumb.
				width = isWideLayout() ? ( contentBounds.width() / 2 - ( labelPaddingStart * 2 ) + innerInset ) :
						( contentBounds.width() - thumbExtent - labelPaddingStart * 2 + innerInset );
				switch( labelAlignment ) {
				case ALIGN_INNER:
					alignment = isOn ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
					break;
				case ALIGN_CENTER:
					alignment = Layout.Alignment.ALIGN_CENTER;
					break;
				default: // ALIGN_OUTER
					alignment = isOn ? Layout.Alignment.ALIGN_NORMAL: Layout.Alignment.ALIGN_OPPOSITE;
					break;
				}
				break;
			case MODE_TEXT_LEFT:
				// Outside-label modes take the view width minus padding, thumbWidth and twice any
				// positive innerInset; MODE_TEXT_BOTH splits that between its two labels.
				width = getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth - ( innerInset<=0 ? 0 : innerInset * 2 );
				switch( labelAlignment ) {
				case ALIGN_INNER:
					width -= labelPaddingStart;
					alignment = Layout.Alignment.ALIGN_OPPOSITE;
					break;
				case ALIGN_CENTER:
					alignment = Layout.Alignment.ALIGN_CENTER;
					break;
				default: // ALIGN_OUTER
					width -= labelPaddingEnd;
					alignment = Layout.Alignment.ALIGN_NORMAL;
					break;
				}
				break;
			case MODE_TEXT_BOTH:
				width = ( getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth - ( innerInset<=0 ? 0 : innerInset * 2 ) ) / 2;
				switch( labelAlignment ) {
				case ALIGN_INNER:
					width -= labelPaddingStart * 2;
					alignment = isOn ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE;
					break;
				case ALIGN_CENTER:
					alignment = Layout.Alignment.ALIGN_CENTER;
					break;
				default: // ALIGN_OUTER
					width -= labelPaddingEnd * 2;
					alignment = isOn ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
					break;
				}
				break;
			case MODE_TEXT_RIGHT:
				width = getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth - ( innerInset<=0 ? 0 : innerInset * 2 );
				switch( labelAlignment ) {
				case ALIGN_INNER:
					width -= labelPaddingStart;
					alignment = Layout.Alignment.ALIGN_NORMAL;
					break;
				case ALIGN_CENTER:
					alignment = Layout.Alignment.ALIGN_CENTER;
					break;
				default: // ALIGN_OUTER
					width -= labelPaddingEnd;
					alignment = Layout.Alignment.ALIGN_OPPOSITE;
					break;
				}
				break;
			default:
				DebugChecks.fail(LOG_TAG);
				width = contentBounds.width() / 2;
				alignment = Layout.Alignment.ALIGN_CENTER;
				break;
			}
			TextPaint paint;
			// Reusing the previous layout's paint keeps what was set on it; only a first build, or
			// one after the text changed, creates a new anti-aliased paint.
			if( baseLayout!=null ) {
				paint = baseLayout.getPaint();
			}
			else {
				paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			}
			// The font is reapplied on every rebuild, so a font set through the static setter
			// shows after the next layout. Negative widths, possible with large padding or insets,
			// are clamped to 0 for StaticLayout.
			if( font!=null ) {
				font.applyToPaint(paint);
			}

			//noinspection deprecation
			return new StaticLayout(text, paint, width<0 ? 0 : width, alignment, 1.0f, 0, true);
		}
		else {
			return null;
		}
	}

	@Override
	protected void onLayout( boolean changed, int left, int top, int right, int bottom ) {
		super.onLayout(changed, left, top, right, bottom);
		// Inside modes fill the width minus padding, edge insets and a positive innerInset;
		// outside modes make the track thumbWidth wide at the right, centre or left, leaving the
		// rest for labels.
		switch( labelMode ) {
		case MODE_INSIDE_WIDE: case MODE_INSIDE:
			contentBounds.left = getPaddingLeft() + leftEdgeInset + ( innerInset<=0 ? 0 : innerInset );
			contentBounds.right = getWidth() - getPaddingRight() - rightEdgeInset - ( innerInset<=0 ? 0 : innerInset );
			break;
		case MODE_TEXT_BOTH:
			contentBounds.left = ( getWidth() - thumbWidth ) / 2;
			contentBounds.right = contentBounds.left + thumbWidth;
			break;
		case MODE_TEXT_LEFT:
			contentBounds.left = getWidth() - getPaddingRight() - thumbWidth - ( innerInset<=0 ? 0 : innerInset );
			contentBounds.right = contentBounds.left + thumbWidth;
			break;
		case MODE_TEXT_RIGHT:
			contentBounds.left = getPaddingLeft() + ( innerInset<=0 ? 0 : innerInset );
			contentBounds.right = contentBounds.left + thumbWidth;
			break;
		default:
			DebugChecks.fail(LOG_TAG);
			contentBounds.left = getPaddingLeft() + leftEdgeInset + ( innerInset<=0 ? 0 : innerInset );
			contentBounds.right = getWidth() - getPaddingRight() - rightEdgeInset - ( innerInset<=0 ? 0 : innerInset );
			break;
		}
		// Vertical centring: height 100, paddings 10 and 10 and switchHeight 40 give top 10 + (100
		// - 40 - 20) / 2 = 30 and bottom 70.
		contentBounds.top = getPaddingTop() + ( getHeight() - switchHeight - getPaddingTop() - getPaddingBottom() ) / 2;
		contentBounds.bottom = contentBounds.top + switchHeight;
		if( this.trackDrawable != null ) {
			this.trackDrawable.setBounds(contentBounds);
		}
		// Labels are rebuilt on every layout pass, after contentBounds, because their widths
		// depend on them.
		textOnLayout = createLabelLayout(true, textOn, textOnLayout, textOnFont);
		textOffLayout = createLabelLayout(false, textOff, textOffLayout, textOffFont);
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if( this.trackDrawable != null ) {
			this.trackDrawable.jumpToCurrentState();
		}
		if( this.thumbDrawable != null ) {
			this.thumbDrawable.jumpToCurrentState();
		}
		// Ending the running animator puts progress at its target at once, matching the drawables'
		// jump.
		if( this.positionAnimator != null && this.positionAnimator.isStarted() ) {
			this.positionAnimator.end();
			this.positionAnimator = null;
		}
	}

	@Override
	protected boolean verifyDrawable( Drawable who ) {
		// Without these two checks, invalidations coming from the track and thumb drawables would
		// not redraw the view.
		return super.verifyDrawable(who) || who==this.trackDrawable || who==this.thumbDrawable;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		final int[] state = getDrawableState();
		boolean changed = false;

		Drawable d = this.trackDrawable;
		if( d != null && d.isStateful() ) {
			changed |= d.setState(state);
		}

		d = this.thumbDrawable;
		if( d != null && d.isStateful() ) {
			changed |= d.setState(state);
		}

		// Redraws only if at least one drawable reported a visual change.
		if( changed ) {
			this.invalidate();
		}
	}

	@Override
	protected void onDraw( Canvas canvas ) {
		super.onDraw(canvas);
		this.drawTrack(canvas);
		// In the wide mode the thumb is drawn below the labels, otherwise above them.
		final boolean thumbBelowLabels = this.isDefaultMode();
		if( thumbBelowLabels ) {
			this.drawThumb(canvas);
		}
		// MODE_TEXT_BOTH, MODE_INSIDE_WIDE and wide MODE_INSIDE show both labels; the other modes
		// show only the label for the side the thumb is past, switching at progress 0.5.
		if( labelMode!=MODE_TEXT_LEFT && labelMode!=MODE_TEXT_RIGHT && ( labelMode!=MODE_INSIDE || this.isWideLayout() ) ) {
			this.drawLabel(canvas, this.textOnLayout);
			this.drawLabel(canvas, this.textOffLayout);
		}
		else if( this.isPastHalf() ) {
			this.drawLabel(canvas, this.textOnLayout);
		}
		else {
			this.drawLabel(canvas, this.textOffLayout);
		}
		if( !thumbBelowLabels ) {
			this.drawThumb(canvas);
		}
	}

	@Override
	public boolean onTouchEvent( MotionEvent ev ) {
		// Every event goes to the velocity tracker so finishTouch can measure a fling.
		this.velocityTracker.addMovement(ev);

		final int action = ev.getActionMasked();
		switch( action ) {
		case MotionEvent.ACTION_DOWN: {
			final int x = (int)ev.getX();
			final int y = (int)ev.getY();
			if( this.isEnabled() ) {
				// A disabled view stays in state 0 and never starts a drag; the DOWN still reaches
				// the base view below.
				this.touchState = 1;
				this.touchStartX = x;
				this.touchStartY = y;
			}
			break;
		}

		case MotionEvent.ACTION_MOVE:
			switch( this.touchState ) {
				case 0:
					// Didn't catch touch event.
					return super.onTouchEvent(ev);
				case 1: {
					final int x = (int)ev.getX();
					final int y = (int)ev.getY();

					// Check if we've moved far enough to be considered a drag.
					if( Math.abs(x - this.touchStartX)>this.touchSlop || Math.abs(y - this.touchStartY)>this.touchSlop ) {
						// Resetting the start point makes the drag count from here, so the thumb
						// doesn't jump by the slop distance; the parent is asked not to intercept
						// so a scrolling container can't take the gesture.
						this.touchState = 2;
						this.getParent().requestDisallowInterceptTouchEvent(true);
						this.touchStartX = x;
						this.touchStartY = y;
						return true;
					}
					break;
				}
				case 2: {
					final int x = (int)ev.getX();
					final int thumbScrollRange = this.getThumbTravel();
					final int dX = x - this.touchStartX;
					final float dProgress;
					// Pixels become progress through the thumb travel: travel 100, dX 30 and
					// progress 0.5 give 0.8. With no travel, a move snaps straight to an end.
					if( thumbScrollRange!=0 ) {
						dProgress = (float)dX / thumbScrollRange;
					}
					else {
						dProgress = ( dX>0 ? 1 : -1 );
					}
					float newProgress = this.progress + dProgress;
					if( newProgress < 0 ) {
						newProgress = 0;
					}
					else if( newProgress > 1 ) {
						newProgress = 1;
					}
					// touchStartX advances only when progress changes, so movement past an end is
					// kept: after overshooting by 20 pixels, the finger must come back 20 pixels
					// before the thumb moves.
					if( newProgress!=this.progress ) {
						this.touchStartX = x;
						this.setProgress(newProgress);
					}
					return true;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// finishTouch sends a cancel first, so the base view has no pressed state and the UP
			// passed on below neither clicks nor toggles again.
			if( this.touchState==2 ) {
				this.finishTouch(ev);

				// Ensure we don't propagate this action since we consumed it.
				super.onTouchEvent(ev);

				return true;
			}
			// A tap that never became a drag falls through to the base view, which turns its UP
			// into performClick.
			this.touchState = 0;
			this.velocityTracker.clear();
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Picks the final state at the end of a drag and settles the thumb through setChecked.
	 */
	private void finishTouch( MotionEvent ev ) {
		// Need to know this, before resetting the touchState .
		boolean newState = this.checked;

		this.touchState = 0;
		// Only a real UP on an enabled view decides a new state; a CANCEL keeps the current state,
		// and setChecked then moves the thumb back.
		if( ev.getAction()==MotionEvent.ACTION_UP && this.isEnabled() ) {
			this.velocityTracker.computeCurrentVelocity(1000);
			final float xVelocity = this.velocityTracker.getXVelocity();
			// Velocity is in pixels per second: a fling faster than minFlingVelocity sets the
			// state by its direction, rightwards meaning checked, and slower releases use which
			// side of 0.5 the thumb is on.
			newState = Math.abs(xVelocity)>minFlingVelocity ? xVelocity > 0 : this.isPastHalf();
			this.playSoundEffect(SoundEffectConstants.CLICK);
		}
		this.setChecked(newState);

		// Send a cancel event to the base view so that it drops its pressed state.
		this.sendCancelEvent(ev);
	}

	/**
	 * A copy gets the CANCEL action so the caller's event is left untouched; the copy is recycled
	 * after use.
	 */
	private void sendCancelEvent( MotionEvent baseEvent ) {
		final MotionEvent event = MotionEvent.obtain(baseEvent);

		event.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(event);

		event.recycle();
	}

	/**
	 * Tests a point against the thumb's current bounds grown by touchSlop on every side, using
	 * thumbTouchBounds as scratch space.
	 */
	private boolean hitsThumb( int x, int y ) {
		if( this.thumbDrawable==null ) {
			return false;
		}

		this.thumbDrawable.copyBounds(this.thumbTouchBounds);
		this.thumbTouchBounds.left -= this.touchSlop;
		this.thumbTouchBounds.top -= this.touchSlop;
		this.thumbTouchBounds.right += this.touchSlop;
		this.thumbTouchBounds.bottom += this.touchSlop;
		return this.thumbTouchBounds.contains(x, y);
	}

	private boolean isPastHalf() {
		return progress >= 0.5f;
	}

	private boolean isDefaultMode() {
		return this.labelMode==MODE_INSIDE_WIDE;
	}

	private boolean isCenteredMode() {
		return labelMode==MODE_INSIDE_WIDE || this.labelMode==MODE_INSIDE;
	}

	/**
	 * Narrow example: width 120, thumbExtent 50 and innerInset 2 give 120 - 50 + 4 = 74 pixels of
	 * travel; wide layouts travel half the width.
	 */
	private int getThumbTravel() {
		if( this.isWideLayout() ) {
			return contentBounds.width() / 2;
		}
		else {
			return this.contentBounds.width() - this.thumbExtent + this.innerInset * 2;
		}
	}

	/**
	 * No clamping here: drags clamp to 0 to 1 themselves and setChecked passes 0 or 1.
	 */
	private void setProgress( float progress ) {
		this.progress = progress;
		this.invalidate();
	}

	private void animateToState( boolean newState ) {
		final float targetProgress = newState ? 1 : 0;
		// Returns when already at the target, so repeated setChecked calls don't start a fresh
		// animation.
		if( this.progress == targetProgress ) {
			return;
		}
		this.positionAnimator = ObjectAnimator.ofFloat(this,PROGRESS_PROPERTY,targetProgress);
		this.positionAnimator.setDuration(ANIMATION_DURATION_MS);

		// From API 18, auto-cancel stops any running animator on the same property when this one
		// starts.
		if( DeviceUtils.isSdkAtLeast(AndroidVersion.JELLY_BEAN_MR2) ) {
			this.positionAnimator.setAutoCancel(true);
		}
		this.positionAnimator.start();
	}

	private void cancelAnimation() {
		if( this.positionAnimator != null ) {
			// Dispose of the current animation.
			this.positionAnimator.cancel();
		}
	}

	private void drawTrack( Canvas canvas ) {
		if( this.trackDrawable != null ) {
			// The level follows progress during drags and animation, not just the checked state,
			// so the image switches as the thumb crosses the middle.
			this.trackDrawable.setLevel((int)(100*this.progress));
			this.trackDrawable.draw(canvas);
		}
	}

	private void drawThumb(Canvas canvas ) {
		if( this.thumbDrawable != null ) {
			this.thumbDrawable.setLevel((int)( 100*this.progress ) );
			// Update the bounds of the thumb
			final int thumbLeft = contentBounds.left + (int)Math.ceil(progress * this.getThumbTravel()) - this.innerInset;
			int thumbRight;
			if( this.isWideLayout() ) {
				thumbRight = thumbLeft + contentBounds.width() / 2 + this.innerInset * 2;
			}
			else {
				thumbRight = thumbLeft + this.thumbExtent;
			}
			// The thumb is centred vertically inside the track.
			final int thumbTop = contentBounds.top + ( this.switchHeight - this.thumbHeight ) / 2;
			final int thumbBottom = thumbTop + this.thumbHeight;
			if( this.thumbDrawable!=null ) {this.thumbDrawable.setBounds(thumbLeft,thumbTop,thumbRight,thumbBottom);}
			// Draw the thumb with the updated bounds
			this.thumbDrawable.draw(canvas);
		}
	}

	/**
	 * Positions one label, blends its colour by progress and draws it, restoring the canvas
	 * afterwards.
	 */
	private void drawLabel( Canvas canvas, Layout layout ) {
		if( layout==null ) {
			return;
		}
		int textLeft;
		final int count = canvas.save();
		int colorStart, colorEnd;
		float colorFraction;
		if( layout==this.textOnLayout ) {
			colorStart = onTextInactiveColor;
			colorEnd = onTextActiveColor;
			// Where both labels are always visible the colour follows progress directly; in
			// single-label modes the shown label covers half the range and is rescaled, so
			// progress 0.75 gives the ON label fraction 0.5.
			if( this.labelMode == MODE_INSIDE_WIDE || this.labelMode == MODE_TEXT_BOTH) {
				colorFraction = this.progress;
			}
			else {
				colorFraction = 2*(this.progress-.5f);
			}
		}
		else {
			// The OFF label runs the other way, from its active colour at progress 0 towards its
			// inactive colour; progress 0.25 gives it fraction 0.5 in single-label modes.
			colorStart = offTextActiveColor;
			colorEnd = offTextInactiveColor;
			if( this.labelMode == MODE_INSIDE_WIDE || this.labelMode == MODE_TEXT_BOTH ) {
				colorFraction = this.progress;
			}
			else {
				colorFraction = 2*this.progress;
			}
		}
		final int color = ColorConverter.blend(colorStart,colorEnd,colorFraction);
		layout.getPaint().setColor(color);
		// Horizontal offsets mirror the widths chosen in createLabelLayout: inside modes place
		// labels within contentBounds, outside modes beside the track, past any positive
		// innerInset.
		switch( labelMode ) {
		case MODE_INSIDE:
			if( this.isWideLayout() ) {
				if( layout==textOffLayout ) {
					textLeft = contentBounds.left + contentBounds.width() / 2 + labelPaddingStart;
				}
				else {
					textLeft = contentBounds.left + labelPaddingStart;
				}
			}
			else {
				if( layout==this.textOnLayout ) {
					textLeft = contentBounds.left + labelPaddingStart;
				}
				else {
					textLeft = contentBounds.left + this.thumbExtent + labelPaddingStart - this.innerInset;
				}
			}
			break;
		case MODE_INSIDE_WIDE:
			if( layout==this.textOnLayout ) {
				textLeft = contentBounds.left + contentBounds.width() / 2;
			}
			else {
				textLeft = contentBounds.left;
			}
			break;
		case MODE_TEXT_LEFT:
			textLeft = getPaddingLeft() + ( labelAlignment==ALIGN_OUTER ? labelPaddingEnd : 0 );
			break;
		case MODE_TEXT_BOTH:
			if( layout==textOffLayout ) {
				textLeft = getPaddingLeft() + ( labelAlignment==ALIGN_OUTER ? labelPaddingEnd : 0 );
			}
			else {
				textLeft = contentBounds.right + ( innerInset <=0 ? 0 : innerInset ) + ( labelAlignment==ALIGN_INNER ? labelPaddingStart : 0 );
			}
			break;
		case MODE_TEXT_RIGHT:
			textLeft = contentBounds.right + ( innerInset <=0 ? 0 : innerInset ) + ( labelAlignment==ALIGN_INNER ? labelPaddingStart : 0 );
			break;
		default:
			DebugChecks.fail(LOG_TAG);
			if( layout==this.textOnLayout ) {
				textLeft = contentBounds.left + contentBounds.width() / 2;
			}
			else {
				textLeft = contentBounds.left;
			}
			break;
		}

		// The label is centred vertically on the track.
		final int textTop = this.contentBounds.top + (this.contentBounds.height() - layout.getHeight()) / 2;
		canvas.translate(textLeft, textTop);
		// A disabled label ignores the blended colour: it is drawn in black, then again in white
		// one dp right and down.
		if( !this.isEnabled() ) {
			layout.getPaint().setColor(Color.BLACK);
			layout.draw(canvas);
			canvas.translate(DisplayUtils.PX_1DP,DisplayUtils.PX_1DP);
			layout.getPaint().setColor(Color.WHITE);
			layout.draw(canvas);
		}
		else {
			layout.draw(canvas);
		}
		// Restoring undoes both translations, so the next label starts from the original canvas.
		canvas.restoreToCount(count);
	}

	/**
	 * Package setters only store the value and return it; none of them requests a layout or
	 * redraw, so changes show at the next layout or draw.
	 */
	static int setLeftEdgeInset( SwitchView switchView , int value ) {
		switchView.leftEdgeInset = value;
		return value;
	}

	static int setRightEdgeInset( SwitchView switchView , int value ) {
		switchView.rightEdgeInset = value;
		return value;
	}

	static int setThumbWidth( SwitchView switchView , int value ) {
		switchView.thumbWidth = value;
		return value;
	}

	static int setSwitchHeight( SwitchView switchView , int value ) {
		switchView.switchHeight = value;
		return value;
	}

	static int setLabelPaddingStart( SwitchView switchView , int value ) {
		switchView.labelPaddingStart = value;
		return value;
	}

	static int setThumbExtent( SwitchView switchView , int value ) {
		switchView.thumbExtent = value;
		return value;
	}

	static int setThumbHeight( SwitchView switchView , int value ) {
		switchView.thumbHeight = value;
		return value;
	}

	static int setInnerInset( SwitchView switchView , int value ) {
		switchView.innerInset = value;
		return value;
	}

	static SystemFont setTextOnFont( SwitchView switchView , SystemFont font ) {
		switchView.textOnFont = font;
		return font;
	}

	static int setOnTextActiveColor( SwitchView switchView , int value ) {
		switchView.onTextActiveColor = value;
		return value;
	}

	static int setOffTextInactiveColor( SwitchView switchView , int value ) {
		switchView.offTextInactiveColor = value;
		return value;
	}

	static SystemFont setTextOffFont( SwitchView switchView , SystemFont font ) {
		switchView.textOffFont = font;
		return font;
	}

	static int setOffTextActiveColor( SwitchView switchView , int value ) {
		switchView.offTextActiveColor = value;
		return value;
	}

	static int setOnTextInactiveColor( SwitchView switchView , int value ) {
		switchView.onTextInactiveColor = value;
		return value;
	}

	/**
	 * Static access to progress for other classes in the package; the setter below also
	 * invalidates the view.
	 */
	static float getProgress( SwitchView switchView ) {
		return switchView.progress;
	}

	static void setProgress( SwitchView switchView , float progress ) {
		switchView.setProgress(progress);
	}

	private static String decodeChars( char[] chars ) {
		final int charsLength = chars.length;
		for( int i=0 ; charsLength>i ; i++ ) {
			final char c = chars[i];
			final int key;
			switch(i%5) {
			case 4: key = 0x5b; break;
			case 3: key = 0x47; break;
			case 2: key = 0x2d; break;
			case 1: key = 0x11; break;
			default: key = 0x3a;
			}
			chars[i] = (char)(c ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars( String text ) {
		final char[] chars = text.toCharArray();
		if( chars.length == 1 ) {
			chars[0] ^= 0x5b;
		}
		return chars;
	}
}
