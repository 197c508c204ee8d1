package fr.pcsoft.wdjava.ui.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

/**
 * A small menu shown over a view (a popup window): its items side by side or one under the other; the
 * item touched is handed to the action listener and the menu closes.
 */
public class Overlay
{
	private final LinearLayout items;
	private final boolean focusable;
	private PopupWindow popup = null;
	private MenuActionListener listener = null;
	private View anchor = null;
	private int x = 0;
	private int y = 0;

	public Overlay(Context context, MenuOrientation orientation, boolean focusable)
	{
		this.focusable = focusable;
		items = new LinearLayout(context);
		items.setOrientation(orientation == MenuOrientation.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
	}

	public void setColor(int color)
	{
		items.setBackground(new ColorDrawable(color));
	}

	public void setActionListener(MenuActionListener listener)
	{
		this.listener = listener;
	}

	/** Adds an item: its caption in the given text size (sp), in the given colour (-1: white). */
	public void addItem(Context context, final MenuAction action, int textSize, int color)
	{
		TextView item = new TextView(context);
		item.setText(action.getLibelle());
		item.setTextSize(textSize);
		item.setTextColor(color == -1 ? 0xFFFFFFFF : color);
		item.setPadding(textSize, textSize / 2, textSize, textSize / 2);
		if (action.getIcone() != null)
			item.setCompoundDrawablesWithIntrinsicBounds(action.getIcone(), null, null, null);
		item.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hide();
				if (listener != null)
					listener.onAction(action);
			}
		});
		items.addView(item);
	}

	/** Shows the menu over the zone of the view (screen coordinates), centred on x, at the height y. */
	public void showAt(View view, WDGraphicObjects.Rect zone, int x, int y)
	{
		anchor = view;
		this.x = zone.getLeft() + x;
		this.y = Math.max(0, zone.getTop() - y);
		show();
	}

	/** Shows the menu where it was last placed. */
	public void show()
	{
		if (anchor == null || anchor.getWindowToken() == null)
			return;
		if (popup == null)
		{
			popup = new PopupWindow(items, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
			popup.setOutsideTouchable(true);
		}
		if (popup.isShowing())
			popup.update(x, y, -1, -1);
		else
			popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}

	public void hide()
	{
		if (popup != null && popup.isShowing())
			popup.dismiss();
	}

	public boolean isShowing()
	{
		return popup != null && popup.isShowing();
	}

	/** Back to no placement. */
	public void reset()
	{
		hide();
		anchor = null;
	}

	public void release()
	{
		hide();
		popup = null;
		listener = null;
		anchor = null;
	}

	// Menu d'actions d'une table (tri, recherche, filtre) : les mêmes services sous les noms que la table appelle.

	/** Ajoute l'action (texte de 14 sp, blanc) ; sa vue se retrouve par l'identifiant de l'action. */
	public void addAction(Context context, MenuAction action)
	{
		addItem(context, action, 14, -1);
		items.getChildAt(items.getChildCount() - 1).setId(action.getId());
	}

	/** La vue de l'action d'identifiant donné, <code>null</code> sans cette action. */
	public View getActionView(int id)
	{
		return items.findViewById(id);
	}

	public void setPopupBackgroundColor(int color)
	{
		setColor(color);
	}

	public void setListener(MenuActionListener listener)
	{
		setActionListener(listener);
	}

	/** Montre le menu sous la vue donnée, à l'abscisse x (écran). */
	public void show(View view, int x)
	{
		int[] position = new int[2];
		view.getLocationOnScreen(position);
		anchor = view;
		this.x = x;
		this.y = position[1] + view.getHeight();
		show();
	}
}
