/*
 * Keeps one shared, static list of weak references to the option menus of a parent window whose
 * menu parent is a given owner, addressed from position 1. getInstance reuses the shared instance
 * while its owner matches and every cached menu is still reachable and not released; otherwise it
 * releases the old instance and builds a new one. The constructor also registers a
 * MenuCacheWindowListener on the parent window.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.WindowOwner;
import fr.pcsoft.wdjava.ui.champs.fenetre.ParentWindow;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.menu.MenuOwner;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class OptionMenuCache {
    private OptionMenuCache(MenuOwner menuOwner) {
        owner = menuOwner;
        menus = new ArrayList<>();
        // menuOwner must also be a WindowOwner, and a non-null parent window must be a WDFenetre,
        // or the casts here and below throw ClassCastException.
        ParentWindow parentWindow = (ParentWindow) ((WindowOwner) menuOwner).getFenetreMere();
        if (parentWindow != null) {
            parentWindow.ajouterEcouteurFenetre(new MenuCacheWindowListener(this));
        }
        Iterator iterator = parentWindow != null ? ((WDFenetre) parentWindow).getIterateurOptionMenu() : null;
        if (iterator != null) {
            while (iterator.hasNext()) {
                WDOptionMenu optionMenu = (WDOptionMenu) iterator.next();
                if (optionMenu.getMenuParent() == owner) {
                    menus.add(new WeakReference<WDOptionMenu>(optionMenu));
                }
            }
        }
    }

    public int count() {
        return menus != null ? menus.size() : 0;
    }

    public synchronized WDOptionMenu getMenu(int position) throws IndexOutOfBoundsException {
        if (menus != null) {
            // Positions are 1-based: position 1 reads index 0, and 0 or a position past count
            // throws IndexOutOfBoundsException.
            WeakReference<WDOptionMenu> optionMenuWeakRef = menus.get(position - 1);
            if (optionMenuWeakRef != null) {
                // Returns null once the menu has been garbage collected.
                return optionMenuWeakRef.get();
            }
        }
        return null;
    }

    public static final synchronized OptionMenuCache getInstance(MenuOwner menuOwner) {
        boolean recreateInstance = false;
        // reuse the cached instance only while all its menus are still alive
        if (instance != null && instance.owner == menuOwner) {
            for (WeakReference<WDOptionMenu> optionMenuWeakRef : instance.menus) {
                WDOptionMenu optionMenu = optionMenuWeakRef.get();
                if (optionMenu == null || optionMenu.isReleased()) {
                    recreateInstance = true;
                    break;
                }
            }
            if (!recreateInstance) {
                return instance;
            }
        }
        if (instance != null) {
            instance.release();
        }
        return (instance = new OptionMenuCache(menuOwner));
    }

    public void release() {
        owner = null;
        if (menus != null) {
            for (WeakReference<WDOptionMenu> optionMenuWeakRef : menus) {
                if (optionMenuWeakRef != null) {
                    optionMenuWeakRef.clear();
                }
            }
            menus.clear();
            // After release, count returns 0 and getMenu returns null.
            menus = null;
        }
    }

    private MenuOwner owner = null;
    private ArrayList<WeakReference<WDOptionMenu>> menus = null;
    static OptionMenuCache instance = null;
}
