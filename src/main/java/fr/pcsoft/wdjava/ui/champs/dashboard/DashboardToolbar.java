package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The bar shown at the bottom of a dashboard in edit mode: a button that adds back a hidden widget,
 * and one that ends the edit mode.
 */
final class DashboardToolbar extends LinearLayout implements View.OnClickListener
{
	final DashboardLayout2 owner;
	private final LinearLayout buttons;
	final Button add;
	private final Button done;

	DashboardToolbar(DashboardLayout2 owner, Context context)
	{
		super(context);
		this.owner = owner;
		buttons = new LinearLayout(context);
		add = new Button(context);
		add.setText("+");
		add.setOnClickListener(this);
		done = new Button(context);
		done.setText("OK");
		done.setOnClickListener(this);
		buttons.addView(add);
		buttons.addView(done);
		addView(buttons);
	}

	static View getButtons(DashboardToolbar toolbar)
	{
		return toolbar.buttons;
	}

	@Override
	public void onClick(View v)
	{
		if (v == add)
			owner.grid.showHiddenWidgets();
		else
			owner.setToolbarVisible(false, 0);
	}
}
