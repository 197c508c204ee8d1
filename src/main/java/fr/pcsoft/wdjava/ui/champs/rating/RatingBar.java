package fr.pcsoft.wdjava.ui.champs.rating;

/**
 * Gestion de l'ensemble des étoiles d'une barre de notation.
 */
final class RatingBar
{
  /** Champ associé. */
  final WDChampRating champRating;
  /** Etoiles associées à la barre de notation. */
  private RatingValue stars[];
  
  RatingBar(WDChampRating champ) {
    this.champRating = champ;
    stars = null;
  }
  

  /**
   * Applique une fraction à la barre de notation.
   * @param ratio la note, en nombre d'étoiles.
   * @return true si au moins une étoile a changé.
   */
  public boolean applyValue(float ratio,boolean preview) {
    boolean change = false;
    float currentRatio;
    int index = 0;
    
    int mode;
    for (RatingValue star:stars) {
      currentRatio = ratio-index;
      if (currentRatio>=1) {
        currentRatio = 1f;
      } else if (currentRatio>0) {
        mode = champRating.paramFlags&3;
        if (mode==1) {
          currentRatio=(float)(Math.ceil(currentRatio*2f)/2.);
        } else if (mode==0) {
          currentRatio = 1f;
        }
      } else {
        currentRatio = 0f;
      }
      if (preview) {
        if (star.setPreviousValue(currentRatio)) {
          champRating.onStarChanged(star);
          change = true;
        }
      } else {
        if (star.setValue(currentRatio)) {
          champRating.onStarChanged(star);
          change = true;
        }
      }
      index++;
    }
    return change;
  }
  

  /**
   * Calcule la somme des étoiles jusqu'à la première étoile non entièrement remplie (incluse).
   */
  public float sumValues(boolean preview) {
    float total = 0;
    float value;
    for (RatingValue star:stars) {
      value = preview?star.getPreviousValue():star.getValue();
      total += value;
      if (value<1) {
        break;
      }
    }
    return total;
  }

  /**
   * Retourne l'étoile à l'index donné.
   */
  public final RatingValue getStar(int index) {
    return (RatingValue)stars[index];
  }

  /**
   * Applique le nombre d'étoiles à la barre.
   * @param starCount le nombre d'étoiles (au moins 2).
   */
  public final void setStarCount(int starCount) {
    if (starCount<2) {
      starCount = 2;
    }
    int oldStarCount = getStarCount();
    if (oldStarCount==starCount) {
      return;
    }
    RatingValue stars[] = new RatingValue[starCount];
    if (oldStarCount>0) {
      System.arraycopy(this.stars,0,stars,0,Math.min(this.stars.length,stars.length));
    }
    for (int i=oldStarCount;i<starCount;i++) {
      stars[i] = new RatingValue();
    }
    this.stars = stars;
    champRating.refreshView();
  }
  
  /**
   * Retourne le nombre d'étoiles de la barre.
   */
  public final int getStarCount() {
    return stars!=null?stars.length:0;
  }
  
  /**
   * Détermine si l'étoile corespond à la partie entière de la note.
   */
  public final boolean matchesValue(RatingValue star,float ratio) {
    int index = champRating.ratingBar.indexOfStar(star);
    int currentRatio = index+1;
    if (currentRatio>0) {
      int intRatio = (int)ratio;
      if (currentRatio<intRatio || currentRatio>intRatio) {
        return false;
      }
      return true;
    }
    return false;
  }
  
  

  /**
   * Libère les étoiles de la barre.
   */
  public void release() {
    this.stars = null;
  }

  public final int indexOfStar(RatingValue star) {
    for (int i=0,length=stars.length;i<length;i++) {
      if (stars[i]==star) {
        return i;
      }
    }
    return -1;
  }

}
