package fr.pcsoft.wdjava.ui.gesture;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.animation.PendingAnimator;
import fr.pcsoft.wdjava.ui.animation.RevealAnimator;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Clase de apoyo base con toda la lógica generica para las clases asociadas a componentes
 * 'lista' que el desarrollador quiera tener soporte "drag-n-drop" y "swipe" (deslizador)
 */
public abstract class AbsListSwipeHelper implements SwipeTouchListener,Animator.AnimatorListener {

	private static final String[] reflectNames = {
		decryptChars(stringToChars("")),
		decryptChars(stringToChars("")),
		decryptChars(stringToChars("")),
	};
	/**
	 * Indicador para informar que el modo d&d está activado.
	 */
	public static final int FLAG_DRAG_ENABLED = 1;
	/**
	 * Indicador para informar que esta permitido el swipe a la izquierda de los item lista
	 */
	public static final int MODE_SWIPE_ALLOWED = 1 << 1;
	/**
	 * Indicador para informar que esta permitido el swipe a la derecha de los item lista
	 */
	public static final int FLAG_SWIPE_RIGHT_ENABLED = 1 << 2;
	/**
	 * Flag informando que el swipe modifica la opacidad de los item.
	 */
	public static final int FLAG_FADE_ALPHA = 1 << 3;
	/**
	 * Flag indicando que el swipe a la izquierda es posible.
	 */
	public static final int FLAG_LEFT_ENABLED = 1 << 4;
	/**
	 * Flag indicando que el swipe a la derecha es posible.
	 */
	public static final int FLAG_RIGHT_ENABLED = 1 << 5;

	/**
	 *  Indicador para informar que el modo swipe (deslizador) se aplica con los item a la IZQUIERDA de la lista<br>
	 *  <p>{@link #swipeSide} {@link #configure(int, DragListener)}
	 */
	public static final byte SWIPE_SIDE_LEFT = 1;
	/**
	 *  Indicador para informar que el modo swipe (deslizador) se aplica con los item a la DERECHA de la lista<br>
	 *  <p>{@link #swipeSide} {@link #configure(int, DragListener)}
	 */
	public static final byte SWIPE_SIDE_RIGHT = 2;
	/**
	 * Indicador para informar que NO ESTA EN MODE d&d.
	 */
	public static final byte DRAG_STATE_IDLE = 0;
	/**
	 *  Indicador para informar que estamos en MODE d&d.
	 */
	public static final byte DRAG_STATE_DRAGGING = 1;
	/**
	 * Indicador para informar que se esta ejecutando el MODE swipe (desplazamiento de los item).
	 */
	public static final byte DRAG_STATE_SWIPING = 2;

	private static final int edgeWidth = DisplayUtils.PX_20DP;
	private static final int scrollStepSmall = DisplayUtils.unitToPxIntDefault(16.0F, 2);
	private static final int scrollStepLarge = DisplayUtils.PX_4DP;

	private AbsListView listView = null;
	private DragListener dragListener = null;

	/**
	 * Valor de la altura (en Px) de los diferentes items que contiene la lista.
	 */
	private int itemHeight = 0;
	/**
	 * El lado donde se inicia el item d&d
	 */
	private byte swipeSide = SWIPE_SIDE_LEFT;

	/**
	 * Valor de la posicion que se arrastra cuando se esta en modo d&d.
	 */
	private int dragPosition = -1;
	/**
	 * Valor donde se quiere soltar el item d&d.
	 */
	private int dropPosition = -1;
	/**
	 * Límite superior de la zona de desplazamiento automático durante el d&d.
	 */
	private int topEdge = 0;
	/**
	 * Límite inferior de la zona de desplazamiento automático durante el d&d.
	 */
	private int bottomEdge = 0;
	private DragPreviewView dragView = null;
	private Paint dividerPaint = null;

	int swipeMode = 0;
	private int swipePosition = -1;
	SwipeListener swipeCallback = null;
	private int swipeOffset = 0;
	int openPosition = -1;
	long lastTouchTime = 0;
	int swipeDirection = SWIPE_SIDE_LEFT;
	private int touchOffsetY = 0;
	private int touchOffsetX = 0;
	private int itemTop = 0;
	private int rawOffsetX = 0;
	private int rawOffsetY = 0;

	private Rect hitRect = new Rect();
	private byte dragState = DRAG_STATE_IDLE;
	private Drawable savedSelector = null;
	private Drawable swipeSelector = null;
	private Method invalidateMethod = null;
	/**
	 * Colección de objetos Animator en proceso de animación.
	 */
	private List<ValueAnimator> runningAnimators = null;
	boolean released = false;

	public AbsListSwipeHelper(AbsListView listView, int itemHeight) {
		this.listView = listView;
		this.itemHeight = itemHeight;
	}

	/**
	 * Inicia la animación de cierre del item indicado.
	 * @param position - Posición del objeto 'item' que se quiere ocultar
	 */
	public void startCloseAnimation(int position) {
		if(position >=0) {
			if(runningAnimators == null) {
				runningAnimators = new LinkedList<ValueAnimator>();
			}
			ValueAnimator va = new SwipeStartAnimator(this,position);
			runningAnimators.add(va);
			va.addListener(this);
			va.start();
		}
	}

	@Override
	public void onAnimationStart(Animator animation) {}

	@Override
	public void onAnimationEnd(Animator animation) {
		if(animation instanceof ValueAnimator) {
			if(runningAnimators == null || runningAnimators.remove(animation)) {
				if(animation instanceof SwipeAnimator2) {
					SwipeAnimator2 swipeAnimator = (SwipeAnimator2)animation;
					int anPos = swipeAnimator.getRowIndex();
					if(swipeAnimator.isCancelled() == false) {
						setItemSwiped(anPos,swipeAnimator.shouldCloseAfter());
					}
					else {
						setItemSwiped(anPos,false);
					}
				}
				else if(animation instanceof SwipeStartAnimator) {
					int anPos = ((SwipeStartAnimator)animation).getRowIndex();
					notifySwipeEnd(anPos);
				}
				else if(animation instanceof RevealAnimator) {
					RevealAnimator an = (RevealAnimator)animation;
					int anPos = an.getRowIndex();
					if(an.isCancelled() == false && swipeCallback != null) {
						swipeCallback.onPostSwipe(anPos,swipeDirection);
					}
					setItemSwiped(anPos,false);
				}
			}
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {}

	@Override
	public void onAnimationRepeat(Animator animation) {}

	public void setItemSwiped(int position, boolean animated) {
		if(position == openPosition) {
			openPosition = -1;
		}
		if(animated) {
			startCloseAnimation(position);
		}
		else {
			View v = getItemView(position);
			if(v != null) {
				v.setTranslationX(0);
				if((swipeMode&FLAG_FADE_ALPHA) > 0) {
					v.setAlpha(1.0f);
				}
				notifySwipeEnd(position);
			}
		}
	}

	public void animateSwipe(int position) {
		if(position >=0) {
			if(runningAnimators == null) {
				runningAnimators = new LinkedList<ValueAnimator>();
			}
			ValueAnimator va = new SwipeAnimator2(this,position);
			runningAnimators.add(va);
			va.addListener(this);
			va.start();
		}
	}

	private void finishDrag() {
		if(dragState != DRAG_STATE_DRAGGING || dragView == null || dragPosition < 0) {
			return;
		}
		dragView.release();
		dragView = null;
		int v=0;
		if(hasDragListener() && dragPosition>=0 && dragPosition<listView.getCount() && dropPosition>=0 && dropPosition<listView.getCount()) {
			dragListener.onDrop(dragPosition,dropPosition);
		}
		dropPosition = -1;
		dragPosition = -1;
		dragState = DRAG_STATE_IDLE;
		// Restaura la altura y la visibilidad de todos los items de la lista
		while(true) {
			View rv = listView.getChildAt(v);
			if(rv == null) {
				invalidateLayout();
				rv = listView.getChildAt(v);
				if(rv == null) {
					return;
				}
			}
			ViewGroup.LayoutParams o = rv.getLayoutParams();
			o.height = itemHeight;
			rv.setLayoutParams(o);
			rv.setVisibility(View.VISIBLE);
			v++;
		}
	}

	public final void clearSwipeConfig() {
		swipeMode = 0;
		swipeCallback = null;
	}

	public void animateReveal(int position) {
		if(position >=0) {
			if(runningAnimators == null) {
				runningAnimators = new LinkedList<ValueAnimator>();
			}
			ValueAnimator va = new RevealAnimator(this.listView,position);
			runningAnimators.add(va);
			va.addListener(this);
			va.start();
		}
	}

	private void resetSwipeState() {
		if(savedSelector != null) {
			listView.setSelector(savedSelector);
			savedSelector = null;
		}
		swipePosition = -1;
		swipeOffset = 0;
		dragState = DRAG_STATE_IDLE;
	}

	@Override
	public final void reset() {
		dragListener = null;
		hitRect = null;
		savedSelector = null;
		swipeSelector = null;
		if(runningAnimators != null) {
			if(!runningAnimators.isEmpty()) {
				Iterator<ValueAnimator> it = runningAnimators.iterator();
				while(it.hasNext()) {
					ValueAnimator an = it.next();
					it.remove();
					an.cancel();
				}
				runningAnimators.clear();
			}
			runningAnimators = null;
		}
		if(this.dragView != null) {
			this.dragView.release();
		}
		listView = null;
		dividerPaint = null;
		invalidateMethod = null;
	}

	public final void drawDividers(Canvas canvas, int width, int height) {
		if(width < edgeWidth * 2) {
			return;
		}
		if(this.dividerPaint == null) {
			this.dividerPaint = new Paint();
			this.dividerPaint.setColor(Color.GRAY);
			this.dividerPaint.setAlpha(96);
		}
		int offset = swipeSide==SWIPE_SIDE_RIGHT?width-edgeWidth:0;
		int usedWidth = edgeWidth / 5;
		int padv = usedWidth*3;
		int paddh = usedWidth * 3;
		int top = padv;
		int left = 0;
		int right = 0;
		while(top < (height - padv)) {
			left = offset + usedWidth;
			right = offset + usedWidth * 2;
			canvas.drawRect(left,top,right,top + usedWidth,this.dividerPaint);
			left = offset + paddh;
			right = offset + paddh + usedWidth;
			canvas.drawRect(left,top,right,top + usedWidth,this.dividerPaint);
			top += usedWidth*2;
		}
	}

	/**
	 * Desplaza la vista de arrastre, recalcula la posición de destino y desplaza la lista si el item se acerca a los bordes.
	 * @param lastPosX Posición X del evento táctil.
	 * @param lastPosY Posición Y del evento táctil.
	 */
	private void updateDrag(int lastPosX, int lastPosY) {
		int dx = this.dragView.getPositionX();
		int dy = this.dragView.getPositionY();
		int newPosY = Math.max(0,lastPosY - this.touchOffsetY);
		// 'Restringe' la posicion del item no dejando que rebase por la parte inferior del listview
		newPosY = this.rawOffsetY + newPosY;
		newPosY = Math.min(newPosY,this.rawOffsetY + this.listView.getHeight() - this.dragView.getHeight());
		if(newPosY != dy) {
			this.dragView.moveTo(dx,newPosY);
		}
		int drop = computeDropPosition(0,lastPosY);
		if(drop < 0) {
			return;
		}
		if(drop != this.dropPosition) {
			this.dropPosition = drop;
			if(this.dropPosition < this.listView.getCount() - 1) {
				// Índice del hijo que deja un hueco para el item arrastrado
				int gapIndex = this.dropPosition - this.listView.getFirstVisiblePosition();
				if(this.dropPosition > this.dragPosition) {
					gapIndex++;
				}
				View draggedView = this.listView.getChildAt(this.dragPosition - this.listView.getFirstVisiblePosition());
				int childCount = this.listView.getChildCount();
				for(int i = 0; i < childCount; i++) {
					View child = this.listView.getChildAt(i);
					int height = this.itemHeight;
					int visibility;
					if(child.equals(draggedView)) {
						if(this.dropPosition == this.dragPosition) {
							visibility = View.INVISIBLE;
						}
						else {
							height = 1;
							visibility = View.VISIBLE;
						}
					}
					else {
						if(i == gapIndex && this.dropPosition < this.listView.getCount() - 1) {
							height *= 2;
						}
						visibility = View.VISIBLE;
					}
					ViewGroup.LayoutParams lp = child.getLayoutParams();
					lp.height = height;
					child.setLayoutParams(lp);
					child.setVisibility(visibility);
				}
				invalidateLayout();
			}
		}
		int listHeight = this.listView.getHeight();
		int third = listHeight / 3;
		if(lastPosY >= third) {
			this.topEdge = third;
		}
		int twoThirds = listHeight * 2 / 3;
		if(lastPosY <= twoThirds) {
			this.bottomEdge = twoThirds;
		}
		int scrollStep;
		if(lastPosY > this.bottomEdge) {
			scrollStep = lastPosY > (this.bottomEdge + listHeight) / 2 ? scrollStepSmall : scrollStepLarge;
		}
		else if(lastPosY < this.topEdge) {
			scrollStep = -(lastPosY < this.topEdge / 2 ? scrollStepSmall : scrollStepLarge);
		}
		else {
			scrollStep = 0;
		}
		if(scrollStep != 0) {
			int centerPosition = this.listView.pointToPosition(0, listHeight / 2);
			if(centerPosition != -1) {
				View centerView = this.listView.getChildAt(centerPosition - this.listView.getFirstVisiblePosition());
				if(centerView != null && this.listView.getFirstVisiblePosition() + this.listView.getChildCount() < this.listView.getCount()) {
					if(this.listView instanceof ListView) {
						((ListView)this.listView).setSelectionFromTop(centerPosition, centerView.getTop() - scrollStep);
					}
				}
			}
		}
	}

	private boolean handleUp(MotionEvent e) {
		boolean handled = false;
		if(dragState != DRAG_STATE_IDLE) {
			if(dragState == DRAG_STATE_DRAGGING) {
				finishDrag();
				return true;
			}
			if(dragState == DRAG_STATE_SWIPING) {
				if(swipePosition >= 0 && swipePosition < listView.getCount() && getSwipeOffset() != 0) {
					View item = getItemView(swipePosition);
					if(item != null) {
						int translation = getTranslation(item);
						int half = getSwipeThreshold(swipePosition,swipeDirection) / 2;
						if(swipeDirection == SWIPE_SIDE_LEFT && translation > half || swipeDirection == SWIPE_SIDE_RIGHT && translation < -half) {
							animateSwipe(swipePosition);
						}
						else {
							setItemSwiped(swipePosition,true);
						}
						handled = true;
					}
				}
				resetSwipeState();
			}
		}
		return handled;
	}

	/**
	 * Calcula la posición del item visible que contiene el punto indicado.<br>
	 * @param x
	 * @param y
	 * @return La posición del item o -1 si ningún item contiene el punto
	 */
	private int findPositionAt(int x, int y) {
		for(int i=listView.getChildCount()-1; i >= 0; i--) {
			listView.getChildAt(i).getHitRect(hitRect);
			if(hitRect.contains(x, y)) {
				return listView.getFirstVisiblePosition() + i;
			}
		}
		return -1;
	}

	private boolean handleMove(MotionEvent e) {
		int lastPosX = (int)e.getX();
		int lastPosY = (int)e.getY();
		if (getDragState() == DRAG_STATE_IDLE) {
			return false;
		}
		if(dragState == DRAG_STATE_DRAGGING && dragView != null) {
			updateDrag(lastPosX,lastPosY);
			return true;
		}
		if(dragState != DRAG_STATE_SWIPING || swipePosition < 0) {
			return false;
		}
		boolean swiping = (getSwipeOffset() != 0);
		boolean doSwipe = swiping;
		if(!swiping) {
			View item = listView.getChildAt(swipePosition - listView.getFirstVisiblePosition());
			if(item == null) {
				return false;
			}
			int offsetX = lastPosX - item.getLeft() - touchOffsetX;
			int offsetY = lastPosY - item.getTop() - touchOffsetY;
			if(Math.abs(offsetX) > DisplayUtils.TOUCH_SLOP_PX*2
					&& Math.abs(offsetY) < DisplayUtils.TOUCH_SLOP_PX*2) {
				if(itemTop == item.getTop()) {
					doSwipe = true;
					if(DeviceUtils.isSdkAtLeast(AndroidVersion.KIT_KAT)) {
						listView.cancelPendingInputEvents();
					}
					if(!swipeCallback.onPrepareSwipe(swipePosition)) {
						doSwipe = false;
					}
				}
			}
		}
		if(doSwipe) {
			int dx = lastPosX - touchOffsetX;
			if(!swiping) {
				if(swipeSelector == null) {
					swipeSelector = new ColorDrawable(Color.TRANSPARENT);
				}
				Drawable cur = listView.getSelector();
				if(cur != swipeSelector) {
					savedSelector = cur;
					listView.setSelector(swipeSelector);
					listView.invalidate();
				}
				swipeDirection = directionOf(dx);
				swipeCallback.onSwipeStart(swipePosition,swipeDirection);
			}
			View item = translateItem(swipePosition,dx);
			if(item != null) {
				swipeOffset = Math.max(swipeOffset, Math.abs(dx));
				return true;
			}
		}
		return false;
	}

	private boolean handleDown(MotionEvent e) {
		int lastPosX = (int)e.getX();
		int lastPosY = (int)e.getY();
		if(!hasDragListener() && !canSwipeOpen()) {
			return false;
		}
		int position = listView.pointToPosition(lastPosX,lastPosY);
		lastTouchTime = System.currentTimeMillis();
		if(openPosition >= 0) {
			if(openPosition == position) {
				return false;
			}
			postCloseItem(openPosition);
		}
		if(position == -1) {
			return false;
		}
		if(this.runningAnimators != null && !this.runningAnimators.isEmpty()) {
			for(ValueAnimator vm : this.runningAnimators) {
				if(!vm.isStarted() && !vm.isRunning()) {
					continue;
				}
				if((vm instanceof PendingAnimator) && ((PendingAnimator)vm).getRowIndex() == position) {
					return true;
				}
			}
		}
		View item = listView.getChildAt(position - listView.getFirstVisiblePosition());
		touchOffsetY = lastPosY - item.getTop();
		touchOffsetX = lastPosX - item.getLeft();
		rawOffsetX = (int)e.getRawX() - lastPosX;
		rawOffsetY = (int)e.getRawY() - lastPosY;
		itemTop = item.getTop();
		if(hasDragListener() && (swipeSide == SWIPE_SIDE_LEFT && touchOffsetX <= edgeWidth || swipeSide == SWIPE_SIDE_RIGHT && touchOffsetX >= item.getWidth() - edgeWidth)) {
			item = listView.getChildAt(position - listView.getFirstVisiblePosition());
			if(item == null) {
				return false;
			}
			if(!dragListener.onDrag(position)) {
				return false;
			}
			dragState = DRAG_STATE_DRAGGING;
			dragPosition = position;
			dragView = new DragPreviewView(item);
			dragView.show(rawOffsetX,item.getTop() + rawOffsetY);
			float slop = DisplayUtils.TOUCH_SLOP_PX;
			int h = listView.getHeight();
			topEdge = (int)Math.min(lastPosY - slop,h/3);
			bottomEdge = (int)Math.max(lastPosY + slop,h*2/3);
			return true;
		}
		if(canSwipeOpen()) {
			dragState = DRAG_STATE_SWIPING;
			swipePosition = position;
			swipeOffset = 0;
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch(e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				return handleDown(e);
			case MotionEvent.ACTION_MOVE:
				return handleMove(e);
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				return handleUp(e);
		}
		return false;
	}

	public final boolean isItemSwiping(int position) {
		if(position == swipePosition) {
			return getSwipeOffset() != 0;
		}
		if(this.runningAnimators != null && !this.runningAnimators.isEmpty()) {
			for(ValueAnimator vm : this.runningAnimators) {
				if(!(vm instanceof SwipeAnimator)) {
					continue;
				}
				if(((SwipeAnimator)vm).getRowIndex() == position) {
					return true;
				}
			}
		}
		View item = getItemView(position);
		if(item != null) {
			return getTranslation(item) != 0;
		}
		return false;
	}

	/**
	 * Notifica el fin del swipe del item indicado.
	 */
	private void notifySwipeEnd(int anPos) {
		if(swipeCallback != null) {
			swipeCallback.onSwipeEnd(anPos);
		}
		if(openPosition == anPos) {
			openPosition = -1;
		}
	}

	public final void setSwipeCallback(int mode, SwipeListener callback) {
		swipeMode = mode;
		swipeCallback = callback;
	}

	public final void finishAll() {
		released = true;
		if(runningAnimators != null && !runningAnimators.isEmpty()) {
			for(int i=runningAnimators.size()-1;i>=0;i--) {
				runningAnimators.get(i).end();
			}
		}
		if(openPosition >= 0) {
			setItemSwiped(openPosition,false);
		}
		if(dragState == DRAG_STATE_DRAGGING) {
			dragPosition = -1;
			dropPosition = -1;
			if(dragView != null) {
				dragView.release();
			}
		}
	}

	/**
	 * Invoca por reflexión un método no público de AbsListView sobre la lista.
	 */
	private final void invalidateLayout() {
		if(this.invalidateMethod == null) {
			try {
				this.invalidateMethod = AbsListView.class.getDeclaredMethod(reflectNames[0]);
				this.invalidateMethod.setAccessible(true);
			}
			catch(Exception e) {
				DebugChecks.logError(reflectNames[2],e);
				return;
			}
		}
		if(this.invalidateMethod == null) {
			return;
		}
		try {
			this.invalidateMethod.invoke(this.listView);
		}
		catch(Exception e) {
			DebugChecks.logError(reflectNames[1],e);
		}
	}

	/**
	 * Define el lado de la lista desde el que se inicia el d&d y el objeto que lo gestiona.
	 * @param swipeSide Indica el lado de la lista que permite el modo de arrastre. Valor posible: <br>
	 *  <ul>
	 *   <li>{@link #SWIPE_SIDE_LEFT}</li> 
	 *   <li>{@link #SWIPE_SIDE_RIGHT}</li></ul>
	 * @param listener El objeto que recibe los eventos de d&d.
	 */
	public final void configure(int swipeSide, DragListener listener)  {
		if(swipeSide >= SWIPE_SIDE_LEFT || swipeSide <= SWIPE_SIDE_RIGHT) {
			this.swipeSide = (byte)swipeSide;
		}
		this.dragListener = listener;
	}

	public final boolean isDragEnabled() {
		return (this.swipeMode & FLAG_DRAG_ENABLED) != 0;
	}
	/**
	 * Indica si el flag asociado al lado indicado esta o no activado.<br>
	 * @param side <ul><li>{@link #SWIPE_SIDE_LEFT}</li><li>{@link #SWIPE_SIDE_RIGHT}</li></ul>
	 */
	final boolean hasFlagForSide(int side) {
		switch(side) {
			case SWIPE_SIDE_LEFT:
				return (this.swipeMode & FLAG_LEFT_ENABLED) > 0;
			default:
				return (this.swipeMode & FLAG_RIGHT_ENABLED) > 0;
		}
	}
	/**
	 * Indica que el usuario puede desplazar uno de los item pulsados ya sea a la izquierda o a la derecha.
	 * @return TRUE si el swipe esta permitido en alguno de los dos sentidos.
	 */
	public final boolean canSwipeOpen() {
		return (swipeMode&MODE_SWIPE_ALLOWED) != 0 || (swipeMode&FLAG_SWIPE_RIGHT_ENABLED) != 0;
	}

	public final int getSwipeOffset() {
		return swipeOffset;
	}

	final void postCloseItem(int position) {
		if(openPosition == position) {
			openPosition = -1;
		}
		UiThread.post2(new PostSwipeTask(this, position));
	}

	public final DragListener getDragListener() {
		return dragListener;
	}
	/**
	 * Se llama cuando se va a modificar la posición del item adoptando la traslación X indicada.
	 * @param position Indica la posición que tenía el item seleccionado.
	 * @param offsetX Indica el desplazamiento en el eje X que se quiere aplicar al item.
	 * @return Retorna la vista del item trasladada o null si no existe.
	 */
	final View translateItem(int position, int offsetX) {
		View item = getItemView(position);
		if(item != null) {
			int threshold = getSwipeThreshold(position,swipeDirection);
			if(swipeDirection == SWIPE_SIDE_LEFT && (swipeMode&MODE_SWIPE_ALLOWED) == 0 || swipeDirection == SWIPE_SIDE_RIGHT && (swipeMode&FLAG_SWIPE_RIGHT_ENABLED) == 0) {
				offsetX = (int)Math.round(offsetX * 10.0 / 100.0);
			}
			else if((swipeMode&FLAG_FADE_ALPHA) != 0) {
				int percent = threshold*2/3;
				if(percent > 0) {
					float alpha = (int)Math.max(0.0, Math.min(255, (percent - Math.abs(offsetX))/(double)percent *255)) / 255.0f;
					item.setAlpha(alpha);
				}
			}
			if(swipeDirection == SWIPE_SIDE_LEFT && offsetX > threshold) {
				offsetX = threshold;
			}
			else if(swipeDirection == SWIPE_SIDE_RIGHT && offsetX < -threshold) {
				offsetX = -threshold;
			}
			item.setTranslationX(offsetX);
			item.invalidate();
			return item;
		}
		return null;
	}

	public final void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	public final int getOpenPosition() {
		return openPosition;
	}

	public final int getDragState() {
		return dragState;
	}
	/**
	 * Indica si aun se esta ejecutando alguna animación de swipe.
	 * @return TRUE si alguna animación de swipe esta iniciada o en curso.
	 */
	public final boolean isAnimating() {
		if(this.runningAnimators != null && !this.runningAnimators.isEmpty()) {
			for(Animator m : this.runningAnimators) {
				if(!(m instanceof SwipeAnimator)) {
					continue;
				}
				if(m.isStarted() || m.isRunning()) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Calcula la posición donde se soltaría el item arrastrado.
	 * @param xCtrl Posición X del evento táctil.
	 * @param yCtrl Posición Y del evento táctil.
	 * @return La posición de destino o -1 si no se ha encontrado
	 */
	private int computeDropPosition(int xCtrl, int yCtrl) {
		int y = (yCtrl - touchOffsetY) - itemHeight / 2;
		int drop = findPositionAt(xCtrl,y);
		if(drop >=0) {
			if(drop <= dragPosition) {
				drop += 1;
			}
		}
		else if(y < 0) {
			drop = 0;
		}
		return drop;
	}

	public void stop() {
		finishAll();
	}

	public final int getSwipePosition() {
		return swipePosition;
	}

	private void postSwipeTimeout(int position, long timestamp) {
		UiThread.post2(new SwipeDecisionTask(this,position,timestamp));
	}

	/**
	 * Se usa para saber el valor de la traslación del objeto item.
	 * @param item El objeto View que ha sido tocado.
	 * @return Retorna la función {@link View#getTranslationX()} (o ZERO si 'item' es NULL).
	 */
	private int getTranslation(View item) {
		if(item == null) {
			return 0;
		}
		return (int)item.getTranslationX();
	}

	public final void clearDragListener() {
		this.dragListener = null;
	}

	public final SwipeListener getSwipeCallback() {
		return swipeCallback;
	}

	public final boolean hasDragListener() {
		return dragListener != null;
	}

	public abstract int getSwipeThreshold(int position, int mode);

	/**
	 * @param position Posición del ítem de la lista
	 * @return Retorna el item hijo de la lista (un objeto View) de la posición indicada.
	 */
	public abstract View getItemView(int position);

	private int directionOf(int offsetX) {
		return (offsetX > 0) ? SWIPE_SIDE_LEFT : SWIPE_SIDE_RIGHT;
	}

	private static String decryptChars(char[] str) {
		int len = 0;
		int max = str.length;
		while(max > len) {
			switch(len % 5) {
				case 0:
					str[len] ^= 40;
					break;
				case 1:
					str[len] ^= 52;
					break;
				case 2:
					str[len] ^= 83;
					break;
				case 3:
					str[len] ^= 80;
					break;
				default:
					str[len] ^= 16;
					break;
			}
			len++;
		}
		return new String(str).intern();
	}

	private static char[] stringToChars(String s) {
		char[] s2 = s.toCharArray();
		if(s2.length == 1) {
			s2[0] ^= 16;
		}
		return s2;
	}


	/**
	 * Balayage accepté d'un élément : l'élément réapparaît, puis l'action du balayage est appelée.
	 */
	final void openItem(int position) {
		animateReveal(position);
	}
}
