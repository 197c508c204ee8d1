package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.PdfPageImage;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Classe gérant le stockage en mémoire des {@link PdfPageImage}.<br>
 * Ces pages peuvent être actives (c'est à dire présentement affiché) ou non actives.
 */
final class PdfPageCache
{
  /**
   * Le nombre maximal de pages que l'on peut garder en mémoire.
   */
  private static final int         MAX_PAGES      = 120;
  /**
   * Le nombre maximal de pages récentes.
   */
  private static final int         MAX_RECENT     = 8;

  /**
   * Le comparateur utilisé pour ordonner les pages.
   */
  private static final PageOrderComparator comparator = new PageOrderComparator();

  /**
   * Le verrou utilisé pour contrôler l'ajout / suppression des pages dans les listes de pages.
   */
  private final Object                     lock       = new Object();

  /**
   * File des pages actives (i.e. qui doivent rester en mémoire).
   */
  private final PriorityQueue<PdfPageImage> activePages = new PriorityQueue<PdfPageImage>(MAX_PAGES, comparator);

  /**
   * File des pages qui n'active (i.e. qui peuvent être supprimées de la mémoire).
   */
  private final PriorityQueue<PdfPageImage> idlePages   = new PriorityQueue<PdfPageImage>(MAX_PAGES, comparator);

  /**
   * La liste des pages récentes.
   */
  private final List<PdfPageImage>          recentPages = new ArrayList<PdfPageImage>();

  private void trim()
  {
    synchronized(lock)
    {
      while(activePages.size() + idlePages.size() >= MAX_PAGES && !idlePages.isEmpty())
      {
        idlePages.poll().releaseBitmap();
      }

      while(activePages.size() + idlePages.size() >= MAX_PAGES && !activePages.isEmpty())
      {
        activePages.poll().releaseBitmap();
      }
    }
  }

  /**
   * Renvoie toutes les pages, non actives puis actives.
   *
   * @return une liste contenant les pages.
   */
  public List<PdfPageImage> snapshot()
  {
    synchronized(lock)
    {
      final List<PdfPageImage> pages = new ArrayList<PdfPageImage>(idlePages);
      pages.addAll(activePages);
      return pages;
    }
  }

  /**
   * Ajoute une page aux pages récentes.
   *
   * @param page la page.
   */
  public void addRecent(PdfPageImage page)
  {
    // Ajout dans la liste
    synchronized(recentPages)
    {
      // Garde uniquement x pages en mémoire.
      while(recentPages.size() >= MAX_RECENT)
      {
        recentPages.remove(0).releaseBitmap();
      }
      if(hasRecent(page.getPageIndex()))
      {
        page.releaseBitmap();
      }
      else
      {
        recentPages.add(page);
      }
    }
  }

  /**
   * Reactive la page correspondant au numéro donné si elle existe.
   *
   * @param page     le numéro de la page.
   * @param position la position et la taille de la page.
   * @param deltaRot Delta of rotation
   * @return Vrai si la page a été réactivé, faux sinon.
   */
  public boolean reactivatePage(int page, WDGraphicObjects.RectF position, int deltaRot)
  {
    synchronized(lock)
    {
      final PdfPageImage maPage = findPage(idlePages, page, position);
      if(maPage != null) // On réactive la page si elle existe.
      {
        idlePages.remove(maPage);
        maPage.setRotation(deltaRot);
        activePages.offer(maPage);
      }
      else
      {
        final PdfPageImage pageExiste = findPage(activePages, page, position);
        return pageExiste != null;
      }
      return true;
    }
  }

  /**
   * Efface les images de toutes les pages ainsi que les données qu'elle occupent en mémoire.
   */
  public final void releaseAll()
  {
    // Clear pages
    synchronized(lock)
    {
      for(PdfPageImage p : idlePages)
      {
        p.releaseBitmap();
      }
      idlePages.clear();

      for(PdfPageImage p : activePages)
      {
        p.releaseBitmap();
      }
      activePages.clear();
    }

    // Clear recent pages
    synchronized(recentPages)
    {
      for(PdfPageImage p : recentPages)
      {
        p.releaseBitmap();
      }
      recentPages.clear();
    }
  }

  /**
   * Efface les images de toutes les pages ainsi que les données qu'elle occupent en mémoire.
   * @see #releaseAll()
   */
  public void clear()
  {
    releaseAll();
  }

  /**
   * Rend toutes les pages actives en pages non actives.
   */
  public void deactivateAll()
  {
    synchronized(lock)
    {
      idlePages.addAll(activePages);
      activePages.clear();
    }
  }

  /**
   * Renvoie la liste des pages récentes.
   *
   * @return une liste contenant les pages récentes.
   */
  public List<PdfPageImage> getRecentPages()
  {
    synchronized(recentPages)
    {
      return recentPages;
    }
  }

  /**
   * Cherche une page particulière dans la liste de pages donnée.
   *
   * @param pages    la liste des pages.
   * @param page     le numéro de la page.
   * @param position la position et la taille de la page.
   * @return la page recherchée ou {@code null} si elle n'existe pas.
   */
  private static PdfPageImage findPage(Collection<PdfPageImage> pages, int page, WDGraphicObjects.RectF position)
  {
    for(PdfPageImage p : pages)
    {
      if(p.getPageIndex() == page)
      {
        if(position == null || p.getBounds().equals(position))
        {
          return p;
        }
      }
    }
    return null;
  }

  /**
   * Indique si la page du numéro donné existe dans les pages récentes.
   *
   * @param page le numéro d'une page.
   * @return Vrai si la page existe dans les pages récentes, faux sinon.
   */
  public boolean hasRecent(int page)
  {
    synchronized(recentPages)
    {
      return findPage(recentPages, page, null) != null;
    }
  }

  public void addActivePage(PdfPageImage recyclable)
  {
    synchronized(lock)
    {
      trim();
      activePages.offer(recyclable);
    }
  }

}
