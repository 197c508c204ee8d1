package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.database.DataSourceBase;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

@ClassAnnotation(types = WDAPIHF.class)
public class HFRecord extends DataSourceBase implements RecordSource, HFCountable, HFCloseable {
    private static final String[] messages;
    protected LinkedHashMap<String, HFColumn> fields = new LinkedHashMap<>();
    protected HFColumn currentField = null;
    protected int position = 0;
    protected boolean endOfData = false;
    protected boolean actif = true;
    protected Object[] currentValues = null;
    protected Filtre currentIndex = null;
    protected boolean filterChanged = false;
    protected long handle;
    protected boolean paginated;

    public int insert(HFColumn column, Object[] values, boolean flag, Object value) {
        WDHF_Connexion connexion = getConnexion("", true, true);
        if (connexion == null) {
            return -1;
        }
        StringBuffer sb = new StringBuffer(messages[39]);
        sb.append(column.getSqlName(true, connexion.getCommand()));
        sb.append(messages[38]);
        sb.append(getNomChemin((HFColumn) null, flag));
        Object[] values2 = getDependentItems(column);
        if (values2 != null && values2.length > 0) {
            boolean modePartag = (!flag);
            sb.append(buildWhereClause(values2, modePartag, values));
            if (value != null) {
                sb.append(messages[8]);
                sb.append(formatCondition(column, value, 2, true, true, false));
            }
            if (isFiltreActif() && column.usesFilter()) {
                sb.append(messages[8]);
                sb.append(currentIndex.getExpression());
            }
        }
        if (!connexion.getCommand().execute(sb.toString(), true)) {
            handleError(connexion, "");
            return -1;
        }
        Integer valeur = connexion.getCommand().getIntResult(1, true);
        if (valeur == null) {
            handleError(connexion, "");
            return -1;
        } else {
            return valeur.intValue();
        }
    }

    public boolean update(Object[] colonnes, boolean ajout) {
        WDHF_Connexion connexion = getConnexion("", true, true);
        if (connexion == null) {
            return false;
        }
        HFCommand commande = connexion.getCommand();
        StringBuffer sb = new StringBuffer(messages[74]);
        sb.append(getNomSourceComplet());
        StringBuffer sbColonne = new StringBuffer();
        StringBuffer sbValeur = new StringBuffer(messages[73]);
        int iCpt = 0;
        long valAlea = 0;
        LinkedList<Object> valeursAnnexe = new LinkedList<>();
        HFColumn rubMaj = null;
        for (HFColumn column : this.fields.values()) {
            if (!column.isComposite()) {
                if (column.isAutoId()) {
                    if (colonnes[column.getIndex()] instanceof Number) {
                        valAlea = ((Number) colonnes[column.getIndex()]).longValue();
                    } else {
                        valAlea = DataConversions.parseLong(colonnes[column.getIndex()].toString());
                    }
                    if (ajout && valAlea != 0) {
                        if (valAlea < 0) {
                            resetQuery(MessageFormatter.format(messages[53], String.valueOf(valAlea), getName()));
                            return false;
                        }
                        rubMaj = column;
                    } else {
                        if (this.fields.size() == 1) {
                            sbValeur.append(messages[75]);
                        }
                        rubMaj = column;
                        continue;
                    }
                }
                if (iCpt > 0) {
                    sbColonne.append(messages[7]);
                    sbValeur.append(messages[7]);
                }
                iCpt++;
                sbColonne.append(column.getSqlName(true, commande));
                switch (column.getType()) {
                    case 30:
                    case 28:
                        Object o = this.currentValues[column.getIndex()];
                        if (o == null || !(o instanceof WDChaine)) {
                            sbValeur.append(messages[75]);
                        } else {
                            valeursAnnexe.add(o);
                            sbValeur.append("?");
                        }
                        break;
                    default:
                        sbValeur.append(commande.formatValue(column, colonnes[column.getIndex()], 0));
                }
            }
        }
        if (sbColonne.length() > 0) {
            sb.append('(');
            sb.append(sbColonne);
            sb.append(')');
        }
        sb.append(sbValeur.toString());
        sb.append(")");
        // Ajoute le resultset si besoin
        String orderString = sb.toString();
        if (ajout) {
            orderString = commande.appendReturning(orderString, getFormattedValue(true, commande));
        }
        if (!commande.executeWithParameters(orderString, valeursAnnexe.toArray())) {
            // Erreur
            handleError(connexion, "");
            return false;
        }
        Object result = null;
        if (isAccessible(connexion)) {
            result = commande.getGeneratedKey();
        }
        if (!ajout) {
            if (rubMaj != null) {
                if (result != null) {
                    this.currentValues[rubMaj.getIndex()] = result;
                } else {
                    long autoId = commande.getLastAutoId(this, rubMaj);
                    this.currentValues[rubMaj.getIndex()] = new Long(autoId);
                }
            }
        }
        return true;
    }

    Object[] copyValues(Object[] valeurs) {
        if (valeurs == null) {
            return null;
        }
        Object[] retour = new Object[valeurs.length];
        System.arraycopy(valeurs, 0, retour, 0, valeurs.length);
        return retour;
    }

    public void addColumn(HFColumn column) {
        String key = StringUtils.toKey(StringUtils.normalize(column.getColumnName()));
        column.setIndex(this.fields.size());
        this.fields.put(key, column);
        if (column.isAutoId()) {
            this.currentField = column;
        }
        column.setOwner(this);
    }

    public boolean loadRecord(HFColumn column, boolean propre, boolean traiterChaineNull, long options) {
        if (column == null) {
            return false;
        }
        if (isEtatOuvert()) {
            return loadRecordNative(column, propre, traiterChaineNull, (int) options);
        } else {
            // 0x2000: reuse the rows already held by the column's navigator
            boolean reutiliserContenu = ((options & 0x2000L) == 0x2000L);
            // 0x4000: apply the current navigation filter whatever the column
            boolean reutiliserFiltre = ((options & 0x4000L) == 0x4000L);
            if (column.getNavigator() != null) {
                RowNavigator nav = column.getNavigator();
                if (reutiliserContenu) {
                    if (nav.getFilter() == null && (propre == nav.isValid() && nav.isExhausted())) {
                        Object[] tampon = null;
                        if (propre == nav.isValid()) {
                            tampon = nav.first(this);
                        } else {
                            tampon = nav.last(this);
                        }
                        if (tampon != null) {
                            setValues(tampon, traiterChaineNull);
                        } else {
                            return false;
                        }
                        return true;
                    }
                } else {
                    nav.reset(this.position);
                    column.setNavigator((RowNavigator) null);
                }
            }

            WDHF_Connexion connexion = getConnexion("", true, true);
            if (connexion == null) {
                return false;
            }
            String table = connexion.getCommand().getTableName(this);
            String chemin = getNomChemin(column, propre);
            String predicat = "";
            String where = "";
            Object[] valeurs = getDependentItems(column);
            if (valeurs != null) {
                if (valeurs.length > 0) {
                    if (isFiltreActif() && (currentIndex.getKeyName().equals(column.getColumnName()) || reutiliserFiltre)) {
                        // On utilise le filtre de navigation pour déterminer les reubriques suivantes
                        column.setUsedForSearch(true);
                        predicat = messages[29] + currentIndex.getExpression();
                    } else if (currentIndex != null && (!column.getColumnName().equals(currentIndex.getKeyName()))) {
                        column.setUsedForSearch(false);
                    }
                    where = joinDescriptions(valeurs, propre);
                }
            }

            RowNavigator navigator = new RowNavigator(column, this.position);
            int nb = navigator.getPageSize();
            int page = nb;
            if (!this.paginated) {
                page = -1;
            }

            String requete = connexion.getCommand().buildSelect(table, chemin, predicat, where, page);

            if (!connecter(requete, connexion, true)) {
                return false;
            }
            column.setNavigator(navigator);
            navigator.setValid(propre);
            nb = navigator.getPageSize();
            int retour = connexion.getCommand().fetch(this, navigator);
            if (retour < nb && retour <= 0) {
                if (retour == -1) {
                    handleError(connexion, "");
                }
                this.endOfData = false;
                this.actif = true;
                return false;
            }
            navigator.setExhausted(!this.paginated);

            Object[] valTampon = navigator.first(this);
            if (valTampon == null) {
                return false;
            }
            setValues(valTampon, traiterChaineNull);

            return this.endOfData;
        }
    }

    public String resolveRelation(HFColumn e, WDObjet valeur1, WDObjet valeur2, String criteres) {
        if (e != null && e.isComposite()) {
            valeur1 = convertirValeur(e, valeur1);
            valeur2 = convertirValeur(e, valeur2);
        }
        if (isEtatOuvert()) {
            String retour = null;
            WDHF driver = getHF();
            WDObjet valeurA = valeur1;
            WDObjet valeurB = valeur2;
            if (valeur2 != null) {
                if (valeur2.isValeurNull()) {
                    valeurB = valeurA;
                }
            } else {
                valeurB = valeurA;
            }
            try {
                if (e != null) {
                    retour = combineValues(e, valeurA, valeurB, criteres);
                } else {
                    retour = driver.findKey(this.handle, criteres);
                }
                if (retour != null && !retour.equals("")) {
                    HFColumn colonne = (HFColumn) getLink(retour);
                    colonne.setUsedForSearch(true);
                    String val1 = "";
                    if (valeurA != null) {
                        if (!valeurA.isValeurNull()) {
                            val1 = valeurA.getString();
                        }
                    }
                    String val2 = "";
                    if (valeurB != null) {
                        if (!valeurB.isValeurNull()) {
                            val2 = valeurB.getString();
                        }
                    }
                    this.currentIndex = new Filtre("", criteres, retour, val1, val2);
                    this.filterChanged = true;
                }
            } catch (WDJNIException e1) {
                WDHF_Manager.handleException(e1, driver);
            }
            if (retour == null || retour.equals("")) {
                WDHF_Manager.checkError(driver);
            }
            return retour;
        } else {
            StringBuffer sb = new StringBuffer("");
            if (e != null) {
                if (valeur1 != null) {
                    if (!valeur1.isValeurNull()) {
                        String str = valeur1.getString();

                        sb.append("(");

                        if (!e.isComposite()) {
                            str = StringUtils.replace(str, String.valueOf('\u0000'), e.getMinValue().toString());
                            str = StringUtils.replace(str, String.valueOf('\uFFFF'), e.getMaxValue().toString());

                            if (e.hasConversion()) {
                                str = e.convert(new WDChaine(str)).toString();
                            }
                        }
                        WDAppelContexte.getContexte().checkState();
                        if ((valeur2 != null) && (!valeur2.isValeurNull())) {
                            String val2 = valeur2.getString();
                            if (str.startsWith(String.valueOf('\u0002'))) {
                                sb.append(restoreFromString(str, 16, true, null));
                            } else {
                                sb.append(buildFieldExpression(e, str, 16, true, false));
                            }
                            sb.append(messages[8]);

                            if (!e.isComposite()) {
                                val2 = StringUtils.replace(val2, String.valueOf('\u0000'), e.getMinValue().toString());
                                val2 = StringUtils.replace(val2, String.valueOf('\uFFFF'), e.getMaxValue().toString());
                                if (e.hasConversion()) {
                                    val2 = e.convert(new WDChaine(val2)).toString();
                                }
                            }
                            if (val2.startsWith(String.valueOf('\u0002'))) {
                                sb.append(restoreFromString(val2, 32, true, null));
                            } else {
                                sb.append(buildFieldExpression(e, val2, 32, true, false));
                            }

                        } else {
                            if (str.startsWith(String.valueOf('\u0002'))) {
                                sb.append(restoreFromString(str, 1, true, null));
                            } else {
                                sb.append(buildFieldExpression(e, str, 1, true, false));
                            }
                        }
                        sb.append(")");
                    } else {
                        e = null;
                    }
                } else {
                    e = null;
                }
            }
            if (!criteres.equals("")) {
                LinkedList<String> listeRubrique = new LinkedList<>();

                String expr = parseCriteria(criteres, listeRubrique);
                if (expr.equals("")) {
                    return "";
                }
                if (sb.toString().equals("")) {
                    sb.append("(");
                    sb.append(expr);
                    sb.append(")");
                } else {
                    sb.append(messages[62]);
                    sb.append(expr);
                    sb.append(")");
                }

                String nomRub = "";
                Iterator<String> iter = listeRubrique.iterator();
                while (iter.hasNext()) {
                    nomRub = iter.next();
                    if (getLink(nomRub) == null) {
                        resetQuery(MessageFormatter.format(messages[2], nomRub, getName()));
                    }
                }

                WDHF_Connexion connexion = getConnexion("", true, true);
                if (connexion == null) {
                    return "";
                }
                String requete = connexion.getCommand().buildSelect(messages[64], getNomChemin((HFColumn) null, true), messages[29] + sb.toString(), "", 1);
                if (!connexion.getCommand().execute(requete, false)) {
                    resetQuery(MessageFormatter.format(messages[63], new String[0]));
                }

                if (e == null) {
                    if (!listeRubrique.isEmpty()) {
                        e = (HFColumn) getLink(listeRubrique.get(0));
                        Iterator<String> iterator = listeRubrique.iterator();
                        while (iterator.hasNext()) {
                            String eleCrit = iterator.next();
                            HFColumn tmp = (HFColumn) getLink(eleCrit);
                            if (tmp.isAutoId()) {
                                e = tmp;
                                break;
                            }
                            if (tmp.getPriority() > e.getPriority()) {
                                e = tmp;
                            }
                        }
                        if (e.isExcluded()) {
                            e = getCurrentRubrique();
                        }
                    } else {
                        e = getCurrentRubrique();
                    }
                }
            }

            String retour;
            if (e != null) {
                retour = e.getColumnName();
                e.setUsedForSearch(true);
                String val1 = "";
                if (valeur1 != null) {
                    if (!valeur1.isValeurNull()) {
                        val1 = valeur1.getString();
                    }
                }
                String val2 = "";
                if (valeur2 != null) {
                    if (!valeur2.isValeurNull()) {
                        val2 = valeur2.getString();
                    }
                }
                this.currentIndex = new Filtre(sb.toString(), criteres, retour, val1, val2);
                this.filterChanged = true;
            } else {
                retour = "";
            }
            return retour;
        }
    }

    public boolean lockRecord(HFColumn colonne, int classe, int niveau) {
        if (isEtatOuvert()) {
            boolean succes = false;
            WDHF driver = getHF();
            try {
                succes = driver.lock(this.handle, colonne.getNativeId(), classe, niveau);
                this.endOfData = driver.isFound(this.handle);
                this.actif = driver.isOut(this.handle);
                if (!succes) {
                    WDHF_Manager.checkError(driver);
                }
            } catch (WDJNIException e) {
                WDHF_Manager.handleException(e, driver);
            }
            return succes;
        } else {
            WDHF_Contexte.getActiveContext().setSession(new ErrorInfo(73001,
                    MessageFormatter.format(messages[0], WDAppelContexte.getContexte().getCurrentObjectName()), this.getName()));
        }
        return false;
    }

}
