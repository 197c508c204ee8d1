package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Layout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.media.cache.DrawableCache;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.dessin.PackedValues;
import fr.pcsoft.wdjava.ui.graphics.drawable.AnimatedIconDrawable;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class BoutonView extends Button {

	final WDBouton owner;

	@Override
	protected void onDraw(Canvas canvas) {
		if (owner.iconDrawable != null) {
			int alignIndex = PackedValues.extract(owner.iconPosition, 16);
			// On dessine l'icône
			layoutDrawable(canvas, owner.iconDrawable, alignIndex);

			// Et le texte
			int offset = 0;
			if (alignIndex == Gravity.LEFT || alignIndex == Gravity.RIGHT) {
				// On doit décaler le canvas si c'est nécessaire...
				if ((owner.boutonView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
					offset = (alignIndex == Gravity.RIGHT ? -1 : 1) * (owner.iconDrawable.getBounds().width() / 2);
				} else if ((owner.boutonView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT && alignIndex == Gravity.LEFT) {
					offset = owner.iconDrawable.getBounds().width() + 3;
				} else if ((owner.boutonView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT && alignIndex == Gravity.RIGHT) {
					offset = -(owner.iconDrawable.getBounds().width() + 3);
				}
			} else if (owner.iconNextToText) {
				offset = owner.iconDrawable.getBounds().width() / 2 + WDBouton.horizontalTextIconSpacing;
			}
			if (offset != 0) {
				canvas.save();
				try {
					canvas.translate(offset, 0);
					super.onDraw(canvas);
				} finally {
					canvas.restore();
				}
			} else {
				super.onDraw(canvas);
			}

		} else {
			super.onDraw(canvas);
		}
	}

	/**
	 * Positionne et dessine l'icône du bouton selon son alignement.
	 */
	private void layoutDrawable(Canvas canvas, Drawable drawable, int gravity) {
		final int compoundPaddingLeft = getCompoundPaddingLeft();
		final int compoundPaddingTop = getCompoundPaddingTop();
		final int compoundPaddingRight = getCompoundPaddingRight();
		final int compoundPaddingBottom = getCompoundPaddingBottom();

		final int scrollX = getScrollX();
		final int scrollY = getScrollY();
		final int right = getRight();
		final int left = getLeft();

		final int height = getBottom() - getTop();
		final int vspace = height - compoundPaddingBottom - compoundPaddingTop;
		final int hspace = right - left - compoundPaddingRight - compoundPaddingLeft;

		final boolean empty = !owner.titleDisplayed || (owner.titleText.equals(""));
		if (empty) {
			gravity = 4;
		}

		canvas.save();

		try {
			switch (gravity) {
			case 7: {
				// Icône sous le texte, sans dépasser le bas du bouton
				int bottomY = height - getPaddingBottom() - drawable.getBounds().height();
				Layout layout = getLayout();
				int lineCount = (layout != null ? layout.getLineCount() : 0);
				int iconY;
				if (lineCount > 0) {
					int yTop = getPaddingTop() + layout.getLineBottom(layout.getLineCount() - 1) + WDBouton.verticalTextIconSpacing;
					iconY = getCompoundPaddingTop() + yTop + (vspace - yTop - drawable.getBounds().height()) / 2;
					if (iconY >= bottomY) {
						iconY = bottomY;
					}
				} else {
					iconY = bottomY;
				}
				canvas.translate(scrollX + compoundPaddingLeft + (hspace - drawable.getBounds().width()) / 2, scrollY + iconY);
				break;
			}
			case 1:
				canvas.translate(scrollX + compoundPaddingLeft + (hspace - drawable.getBounds().width()) / 2, scrollY + getPaddingTop());
				break;
			case 3:
				canvas.translate(scrollX + getPaddingLeft(), scrollY + compoundPaddingTop + (vspace - drawable.getBounds().height()) / 2);
				break;
			case 5:
				canvas.translate(scrollX + right - left - getPaddingRight() - drawable.getBounds().width(), scrollY + compoundPaddingTop + (vspace - drawable.getBounds().height()) / 2);
				break;
			default:
				if (owner.iconNextToText) {
					canvas.translate(scrollX + compoundPaddingLeft + (hspace - (empty ? drawable.getBounds().width() : ((int) Math.ceil(getPaint().measureText(getText().toString())) + WDBouton.horizontalTextIconSpacing + drawable.getBounds().width()))) / 2, scrollY + compoundPaddingTop + (vspace - drawable.getBounds().height()) / 2);
				} else {
					canvas.translate(scrollX + compoundPaddingLeft + (hspace - drawable.getBounds().width()) / 2, scrollY + compoundPaddingTop + (vspace - drawable.getBounds().height()) / 2);
				}
				break;
			}
			drawable.draw(canvas);
		} finally {
			canvas.restore();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		Border pct = owner.border;

		if (isPressed() || owner.forcedPressed) {
			if (owner.pressedBorder != null) {
				pct = owner.pressedBorder;
			}
		} else {
			if (isHovered() && owner.hoverBorder != null) {
				pct = owner.hoverBorder;
			}
		}
		if (!(getBackground() == null || pct == null || pct.isImage())) {
			pct = null;
		}
		if (pct != null) {
			if (owner.clipPath != null) {
				owner.clipPath.rewind();
			}
			pct.drawBackground(canvas, this, owner.clipPath);
		}
		if (owner.clipPath != null) {
			canvas.save();
			canvas.clipPath(owner.clipPath);
			super.draw(canvas);
			canvas.restore();
		} else {
			super.draw(canvas);
		}
		if (pct != null) {
			pct.drawForeground(canvas, this);
		}
	}

	@Override
	protected void drawableStateChanged() {
		if (owner.isReleased()) {
			return;
		}
		Drawable currentAnimation = null;
		if (DeviceUtils.isSdkAtLeast(AndroidVersion.LOLLIPOP)) {
			Drawable background = owner.boutonView.getBackground();
			// Si on a un drawable de type gestion d'état
			if (background instanceof StateListDrawable) {
				currentAnimation = background.getCurrent();
			}
			// On appelle le parent
			super.drawableStateChanged();

			// Et on vérifie si on a un état animable...
			if (currentAnimation != null) {
				Drawable animationCurrent = background.getCurrent();
				// Si on n'est plus dans la même animation on repasse en mode animation...
				if (currentAnimation != animationCurrent && animationCurrent instanceof AnimationDrawable) {
					((AnimationDrawable) animationCurrent).start();
				}
			}
		} else {
			// On passe par le traitement pour activer l'animation de l'état de la vue...
			super.drawableStateChanged();
		}

		// Après on a un traitement spécifique...
		if (owner.iconDrawable != null) {
			currentAnimation = owner.iconDrawable instanceof StateListDrawable ? owner.iconDrawable.getCurrent() : owner.iconDrawable;
			if (currentAnimation instanceof AnimatedIconDrawable) {
				int oldState = owner.internalState;
				owner.internalState = owner.calculerEtatInterne(owner._getEtat());
				if (oldState == owner.internalState) {
					return;
				}
				AnimatedIconDrawable animationDrawable = (AnimatedIconDrawable) currentAnimation;
				// Si on a un type animable on va tester la gestion de l'animation
				if (!animationDrawable.isContinuous() && animationDrawable.isOneShot() && owner.internalState != 3) {
					if (animationDrawable.isRunning()) {
						// Si l'animation n'est pas encore lancée et sans listener, on ajoute le listener...
						if (!animationDrawable.isStarted() && animationDrawable.getAnimationListener() == null) {
							animationDrawable.setAnimationListener(new BoutonStateListener(this));
						}
					} else {
						if (animationDrawable.isStarted()) {
							// Gestion de l'état courant...
							syncIconState();
						} else {
							// Activation de l'animation
							startIconAnimation(animationDrawable);
						}
					}
				} else {
					// Si on doit arrêter l'animation...
					animationDrawable.setAnimationListener(null);
					animationDrawable.stop();
					// Gestion de l'état courant...
					syncIconState();
				}
				return;
			}
		}
		syncIconState();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (owner.hasShape()) {
			owner.updateShape();
		}
	}

	/**
	 * Méthode permettant le lancement de l'icône en mode animation...
	 * 
	 * @param iconAnimation
	 *        l'animation en cours sur laquelle on ajoute le listener...
	 */
	private void startIconAnimation(AnimatedIconDrawable iconAnimation) {
		iconAnimation.setAnimationListener(new BoutonToggleListener(this));
		iconAnimation.setStarted(true);
		iconAnimation.start();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// called by the Button constructor, before the owner is set
		if (owner != null && owner.onOffMode && owner.forcedPressed && isEnabled()) {
			return PRESSED_ENABLED_FOCUSED_SELECTED_WINDOW_FOCUSED_STATE_SET;
		}
		return super.onCreateDrawableState(extraSpace);
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return super.verifyDrawable(who) || who == owner.iconDrawable;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Avant JELLY_BEAN_MR2, avec accélération matérielle, la vue est confiée au cache des drawables
		if ((owner.border != null && (owner.border).isImage() || owner.pressedBorder != null && (owner.pressedBorder).isImage() || owner.hoverBorder != null && (owner.hoverBorder).isImage()) && DeviceUtils.isSdkAtLeast(AndroidVersion.JELLY_BEAN_MR2) == false && isHardwareAccelerated()) {
			DrawableCache.getInstance().addView(this);
		}
		// Suppression de l'animateur d'état en Material Design
		if (DeviceUtils.isSdkAtLeast(AndroidVersion.LOLLIPOP) && owner.isMaterialDesign()) {
			owner.boutonView.setStateListAnimator(null);
		}
	}

	/**
	 * Méthode qui permet de régler l'état de l'image avec l'état du bouton...
	 */
	private void syncIconState() {
		boolean isDrawableStateChange = false;
		if (owner.iconDrawable != null) {
			isDrawableStateChange = owner.iconDrawable.setState(getDrawableState());
			Drawable toAnimate = owner.iconDrawable instanceof StateListDrawable ? owner.iconDrawable.getCurrent() : owner.iconDrawable;
			// Relance de l'animation de l'icône
			if (toAnimate instanceof AnimatedIconDrawable) {
				owner.internalState = owner.calculerEtatInterne(owner._getEtat());
				AnimatedIconDrawable animationDrawable = (AnimatedIconDrawable) toAnimate;
				// Suppression de tous les listener
				animationDrawable.setStarted(false);
				animationDrawable.setAnimationListener(null);
				((AnimationDrawable) toAnimate).start();
				isDrawableStateChange = false;
			}
		}
		if ((getBackground() == null && (owner.pressedBorder != null || owner.hoverBorder != null)) || isDrawableStateChange) {
			if (owner.boutonView != null) {
				owner.boutonView.invalidate();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (owner._getEtat() == 1) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (owner.hasShape()) {
			if (!ViewUtils.isPointInView((int) ev.getX(), (int) ev.getY(), this)) {
				return false;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Indique au bouton que le relâchement provient d'une touche
		owner.keyUpInProgress=true;
		try {
			return super.onKeyUp(keyCode, event);	
		}finally {
			owner.keyUpInProgress=false;
		}
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (owner._getEtat() == 1) {
			return false;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Fin de l'animation de l'icône vers un nouvel état : l'icône prend l'état du bouton.
	 */
	void onStateAnimationEnd(fr.pcsoft.wdjava.ui.graphique.drawable.DrawableAnimation animation) {
		animation.setListener(null);
		syncIconState();
	}

	/**
	 * Fin de l'animation lancée par le changement d'état du bouton.
	 */
	void onToggleAnimationEnd() {
		syncIconState();
	}

	/**
	 * Constructeur de la vue du bouton sous Android.
	 * 
	 * @param context
	 *        le contexte d'exécution de l'élément.
	 */
	BoutonView(WDBouton parent, Context context) {
		super(context);
		this.owner = parent;
	}
}
