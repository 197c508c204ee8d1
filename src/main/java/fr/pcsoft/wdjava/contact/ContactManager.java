/*
 * Static entry points for the device's contacts: search, delete, change account, sync, open, and
 * list the contact sources. Every public method first asks ApplicationManager for permissions and
 * turns a refusal into ContactException 101791 before it touches the current activity's
 * ContentResolver. queryContacts can run two queries in turn. An optional filter query on
 * ContactsContract.Data gathers an ascending array of ids, and the main query then keeps only the
 * rows whose id is in that array. Column names, selections and message keys all come from the
 * STRINGS table, built once at class load through toDecodeChars and decodeStrings. getColumnName
 * exposes that table to other classes.
 */
package fr.pcsoft.wdjava.contact;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.core.application.NamedException;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

import java.util.Arrays;

/**
 * Gestionnaire de contact.
 */
public class ContactManager extends ContactBase
{
   /**
    * Search modes accepted by queryContacts; each picks a MIME type and column pair from STRINGS,
    * and any other positive mode falls to the default branch.
    */
   private static final int KIND_ONE = 1;
   private static final int KIND_TWO = 2;
   private static final int KIND_THREE = 3;
   private static final int KIND_FOUR = 4;
   private static final int KIND_FIVE = 5;

   /**
    * Compared case-insensitively in getContactSources; an account of this type is kept without
    * querying its raw contacts.
    */
   private static final String LOCAL_ACCOUNT_TYPE = decodeStrings(toDecodeChars(""));

   /**
    * Table of 33 strings built at class load; call sites refer to fixed indexes, so inserting or
    * reordering an entry changes which column, selection, permission or message each one uses.
    */
   private static final String[] STRINGS = new String[] {
         decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")),
         decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")),
         decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")),
         decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")),
         decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")),
         decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")),
         decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")),
         decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")),
         decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")),
         decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")),
         decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars("")), decodeStrings(toDecodeChars(""))
   };

   /**
    * Recherche une collection de contact.
    * <br>
    * Possibilité de filtrer sur la source de contact et sur un critère de recherche.
    *
    * @param source la source de contact dans laquelle recherche les contacts. Peut être null ou vide, dans ce cas il s'agit
    *          d'une recherche dans les comptes locaux.
    * @param modeRechercheValeur le mode de recherche (de 1 à 5), 0 ou moins pour ne pas filtrer.
    * @param valeurRechercheValeur le critère de recherche, null pour ne pas filtrer.
    * @param valeurRechercheValeurBis le second critère de recherche, peut être null.
    */
   public final static WDTableauSimple queryContacts(WDContactSource source, int modeRechercheValeur,
         String valeurRechercheValeur, String valeurRechercheValeurBis)
         throws ContactException
   {
      try
      {
         // Permissions are requested before any resolver access; a refusal arrives as
         // NamedException and leaves queryContacts as ContactException 101791 carrying its
         // message.
         try
         {
            // Récupération des droits.
            ApplicationManager.getInstance().requestPermissions(new String[] {
                  STRINGS[23]
            });
         }
         catch (NamedException e)
         {
            throw new ContactException(101791, e.getMessage());
         }

         Context context = ActiviteUtils.getCurrentActivity();

         Cursor curs = null;

         // A null source, or one whose value is null, selects the Contacts table; otherwise the
         // RawContacts table restricted to the source's account is read.
         boolean getLocalContact = source == null || source.isValeurNull();

         // Null means no filter, so the main loop keeps every row; a non-null but empty array
         // means no contact matched, so every row is dropped.
         long[] filterIdTable = null;
         try
         {
            // Filtering needs both a positive mode and a non-null first value; a second value on
            // its own never filters.
            if (modeRechercheValeur > 0 && valeurRechercheValeur != null)
            {
               String mimeType;
               String mimeKey;
               switch (modeRechercheValeur)
               {
                  case KIND_ONE:
                     mimeType = STRINGS[2];
                     mimeKey = STRINGS[1];
                     break;

                  case KIND_TWO:
                     mimeType = STRINGS[3];
                     mimeKey = STRINGS[24];
                     break;

                  case KIND_THREE:
                     mimeType = STRINGS[6];
                     mimeKey = STRINGS[24];
                     break;

                  case KIND_FOUR:
                     mimeType = STRINGS[2];
                     mimeKey = STRINGS[13];
                     break;

                  case KIND_FIVE:
                     mimeType = STRINGS[2];
                     mimeKey = STRINGS[7];
                     break;

                  // An out-of-range mode such as 6 fails the debug check, and the empty mimeType
                  // set here makes the test below skip the filter query, so filterIdTable stays
                  // null and every contact is returned.
                  default:
                     DebugChecks.fail(STRINGS[21]);
                     mimeType = "";
                     mimeKey = "";
                     break;
               }

               if (!mimeType.equals(""))
               {
                  StringBuilder whereClause = new StringBuilder();
                  String[] args;
                  // With a second value, both values are passed as selection arguments, first
                  // value then second; otherwise only the first is passed.
                  if (valeurRechercheValeurBis != null)
                  {
                     whereClause.append(mimeType).append(STRINGS[11]).append(STRINGS[14]).append(STRINGS[10])
                           .append(mimeType).append(STRINGS[22]).append(STRINGS[14]);
                     args = new String[] {
                           valeurRechercheValeur, valeurRechercheValeurBis
                     };
                  }
                  else
                  {
                     whereClause.append(mimeType).append(STRINGS[20]).append(STRINGS[14]);
                     args = new String[] {
                        valeurRechercheValeur
                     };
                  }
                  // Both selection forms end with the same suffix, which ties the match to the
                  // chosen mimeKey.
                  whereClause.append(STRINGS[10]).append(STRINGS[5]).append(STRINGS[15]).append(mimeKey).append("");

                  String contactIdKey;
                  // The single projected column depends on the source kind and also serves as the
                  // filter query's sort order.
                  if (getLocalContact)
                  {
                     contactIdKey = STRINGS[12];
                  }
                  else
                  {
                     contactIdKey = STRINGS[9];
                  }
                  // Sorting by the projected id column makes filterIdTable ascending, which
                  // Arrays.binarySearch in the main loop relies on; without that order, present
                  // ids could be reported missing.
                  curs = context.getContentResolver()
                        .query(ContactsContract.Data.CONTENT_URI, new String[] {
                           contactIdKey
                        }, whereClause.toString(), args, contactIdKey);

                  // One slot per matching row; a query with no matches yields a zero-length array.
                  filterIdTable = new long[curs.getCount()];

                  int contactIdIndex = curs.getColumnIndex(contactIdKey);

                  // On an empty cursor isAfterLast is already true after moveToFirst, so the loop
                  // body never runs.
                  curs.moveToFirst();
                  int indiceIDContact = 0;
                  while (!curs.isAfterLast())
                  {
                     filterIdTable[indiceIDContact] = curs.getLong(contactIdIndex);
                     curs.moveToNext();
                     indiceIDContact++;
                  }
               }
            }
         }
         finally
         {
            // Closes the filter cursor before curs is reassigned to the main query.
            if (curs != null && !curs.isClosed())
               curs.close();
         }

         try
         {
            // The local query reads the Contacts table, sorted by STRINGS[19]. The account query
            // passes the account name and type as URI parameters, applies selection STRINGS[8] and
            // no sort order, so its results are sorted later.
            if (getLocalContact)
            {
               curs = context
                     .getContentResolver()
                     .query(
                           ContactsContract.Contacts.CONTENT_URI,
                           new String[] {
                                 STRINGS[18],
                                 STRINGS[4],
                                 STRINGS[17]
                           },
                           null, null, STRINGS[19]);
            }
            else
            {
               Uri rawQueryUri = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                     .appendQueryParameter(STRINGS[16], source.accountName)
                     .appendQueryParameter(STRINGS[0], source.accountType).build();
               curs = context
                     .getContentResolver()
                     .query(
                           rawQueryUri,
                           new String[] {
                                 STRINGS[18],
                                 STRINGS[12],
                                 STRINGS[17]
                           },
                           STRINGS[8], null, null);
            }

            // Starts at the row count and drops by one per rejected row, ending as the number of
            // filled slots; e.g. 10 rows with 3 matching ids gives 7 decrements and a final count
            // of 3.
            int contactNumber = curs.getCount();
            // Sized for every row; slots from contactNumber onward stay null and are never copied
            // into the result.
            WDContact[] collection = new WDContact[contactNumber];

            int contactIDColumn = getLocalContact ? curs.getColumnIndex(STRINGS[18]) : curs
                  .getColumnIndex(STRINGS[18]);

            int indiceContact = 0;
            curs.moveToFirst();
            while (!curs.isAfterLast())
            {
               boolean mustKeepContact = true;
               if (filterIdTable != null)
               {
                  long contactID = curs.getLong(contactIDColumn);
                  // recherche dans la table des ids de contact la valeur en cours
                  int indice = Arrays.binarySearch(filterIdTable, contactID);
                  mustKeepContact = indice >= 0;
               }
               if (mustKeepContact)
               {
                  // The current row is read by the WDContact factory that matches the table
                  // queried.
                  WDContact contact = getLocalContact ? WDContact.fromContactCursor(curs) : WDContact.fromRawContactCursor(curs);
                  collection[indiceContact++] = contact;
                  // Both branches advance the cursor; the loop depends on this to reach the end.
                  curs.moveToNext();
               }
               else
               {
                  contactNumber--;
                  curs.moveToNext();
               }
            }

            // Only account results are sorted, by name and over the first contactNumber slots,
            // which skips the null tail; local results keep the query's order.
            if (!getLocalContact)
            {
               // tri des contacts retenus
               Arrays.sort(collection, 0, contactNumber, new ContactNameComparator());
            }

            // One-dimensional array of contactNumber elements created through ContactAllocator;
            // its items are 1-based, so collection[0] is stored at index 1.
            WDTableauSimple res = new WDTableauSimple(1, new int[] {
               contactNumber
            }, 0, new ContactAllocator());

            for (int i = 0; i < contactNumber; i++)
            {
               res.setItem(i + 1, collection[i]);
            }
            return res;
         }
         finally
         {
            // Closes the main cursor on both the return path and the exception path.
            if (curs != null && !curs.isClosed())
               curs.close();
         }
      }
      catch (RuntimeException e)
      {
         throw e;
      }
   }

   /**
    * Supprime un contact.
    */
   public final static void deleteContact(WDContact contact) throws ContactException
   {
      // A refusal of either permission throws ContactException 101791, and the contact is not
      // deleted.
      try
      {
         // Récupération des droits.
         ApplicationManager.getInstance().requestPermissions(new String[] {
               STRINGS[23], STRINGS[25]
         });
      }
      catch (NamedException e)
      {
         throw new ContactException(101791, e.getMessage());
      }

      // contact must not be null, or this call throws NullPointerException.
      contact.delete();
   }

   /**
    * Retourne une collection des sources de contact disponibles.
    */
   public final static WDTableauSimple getContactSources() throws ContactException
   {
      try
      {
         try
         {
            // Récupération des droits.
            ApplicationManager.getInstance().requestPermissions(new String[] {
               STRINGS[32]
            });
         }
         catch (NamedException e)
         {
            throw new ContactException(101791, e.getMessage());
         }

         // Yields an empty array when no AccountManager is available, in which case the loop does
         // not run.
         Account[] accounts = getAccounts();

         // Sized for every account; only the first nbAccount slots are filled.
         Account[] keptAccount = new Account[accounts.length];
         int nbAccount = 0;
         Cursor curs = null;
         for (int i = 0; i < accounts.length; i++)
         {
            Account currAccount = accounts[i];
            // A null type becomes the empty string. Lowercasing makes the two indexOf tests below
            // case-insensitive only if STRINGS[31] and STRINGS[30] are lowercase themselves.
            String typeAccount = currAccount.type!=null ? currAccount.type.toLowerCase() : "";
            boolean accountAdmis;
            // An account is admitted at once if its type equals LOCAL_ACCOUNT_TYPE or contains
            // either substring.
            if (typeAccount.equalsIgnoreCase(LOCAL_ACCOUNT_TYPE)
                  || typeAccount.indexOf(STRINGS[31]) >= 0
                  || typeAccount.indexOf(STRINGS[30]) >= 0)
            {
               accountAdmis = true;
            }
            else
            {
               // Les autres comptes ne sont gardés que si la requête sur leurs contacts bruts renvoie des lignes
               try
               {
                  // The account's name and type are bound as the selection arguments; curs is
                  // reused for each account and closed in finally before the next iteration.
                  curs = ActiviteUtils.getCurrentActivity().getContentResolver()
                        .query(
                              ContactsContract.RawContacts.CONTENT_URI,
                              new String[] {
                                 STRINGS[18]
                              },
                              STRINGS[29],
                              new String[] {
                                    currAccount.name, currAccount.type
                              },
                              null);

                  // A null cursor counts as having no contacts, so the account is left out.
                  accountAdmis = curs != null && curs.getCount() > 0;
               }
               finally
               {
                  if (curs != null && !curs.isClosed())
                  {
                     curs.close();
                  }
               }
            }

            if (accountAdmis)
            {
               keptAccount[nbAccount++] = currAccount;
            }
         }

         // With no kept account, the result is a zero-length array and the fill loop is skipped.
         WDTableauSimple tableauRetour = new WDTableauSimple(1, new int[] {
            nbAccount
         }, 0, new WDContactSourceAllocator());

         if (nbAccount > 0)
         {
            for (int i = 0; i < nbAccount; i++)
            {
               tableauRetour.setItem(i + 1, new WDContactSource(keptAccount[i]));
            }
         }

         return tableauRetour;
      }
      catch (RuntimeException e)
      {
         throw e;
      }
   }

   /**
    * Modifie la source de contact d'un contact.<br>
    * Le contact passé en paramètre est associé au compte correspondant à la source de contact.
    */
   public final static void setContactSource(WDContact contact, WDContactSource source) throws ContactException
   {
      try
      {
	      try
	      {
	         // Récupération des droits.
	         ApplicationManager.getInstance().requestPermissions(new String[] {
	               STRINGS[23], STRINGS[25]
	         });
	      }
	      catch (NamedException e)
	      {
	         throw new ContactException(101791, e.getMessage());
	      }
	
	      String accountType = null;
	      String accountName = null;
	
	      // When source is null or both its fields equal "", accountType and accountName stay
	      // null, and setAccount receives two nulls.
	      if (source!=null && (!source.accountType.equals("") || !source.accountName.equals("")))
	      {
	         
	         Account[] accounts = getAccounts();
	
	         int i;
	         // The first account whose type and name both match case-insensitively wins; the
	         // stored values come from that Account and keep its case.
	         for (i = 0; i < accounts.length; i++)
	         {
	            if (accounts[i].type.equalsIgnoreCase(source.accountType) && accounts[i].name.equalsIgnoreCase(source.accountName))
	            {
	               accountType = accounts[i].type;
	               accountName = accounts[i].name;
	               break;
	            }
	         }
	
	         // No matching account leaves accountType null, which raises a ContactException
	         // formatted from STRINGS[26].
	         if (accountType == null || (accountType.equals("") && accountName.equals("")))
	         {
	            throw new ContactException(MessageFormatter.format(STRINGS[26], new String[0]));
	         }
	      }
	      // Runs only after the account check has passed, so a failed lookup leaves the contact
	      // unchanged.
	      contact.setAccount(accountType, accountName);
      }
      catch (RuntimeException e)
      {
         throw e;
      }
   }

   /**
    * Demande la synchronisation du contact.
    */
   public final static void syncContact(WDContact contact) throws ContactException
   {
      try
      {
	      try
	      {
	         // Récupération des droits.
	         ApplicationManager.getInstance().requestPermissions(new String[] {
	               STRINGS[23], STRINGS[25]
	         });
	      }
	      catch (NamedException e)
	      {
	         throw new ContactException(101791, e.getMessage());
	      }
	
	      // Runs only once both permissions are granted.
	      contact.requestSync();
      }
      catch (RuntimeException e)
      {
         throw e;
      }
   }

   /**
    * Ouvre le contact.
    */
   public final static void openContact(WDContact contact) throws ContactException
   {
      try
      {
	      try
	      {
	         // Récupération des droits.
	         ApplicationManager.getInstance().requestPermissions(new String[] {
	         STRINGS[23]
	         });
	      }
	      catch (NamedException e)
	      {
	         throw new ContactException(101791, e.getMessage());
	      }
	
	      // A negative native id raises a ContactException formatted from STRINGS[27] instead of
	      // opening anything.
	      long contactNatifId = contact.getNativeId();
	      if (contactNatifId >= 0)
	      {
	         // Appends the id as the last path segment of the Contacts URI; for example, id 42
	         // gives the Contacts content URI followed by /42.
	         Uri uriContact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactNatifId);
	         viewUri(uriContact);
	      }
	      else
	      {
	         throw new ContactException(MessageFormatter.format(STRINGS[27], new String[0]));
	      }
      }
      catch (RuntimeException e)
      {
         throw e;
      }
   }

   /**
    * Retourne la liste des comptes de contact disponible.
    */
   private final static Account[] getAccounts()
   {
      AccountManager accountManager = AccountManager.get(ActiviteUtils.getCurrentActivity());
      DebugChecks.assertNull(accountManager, STRINGS[28]);
      Account[] accounts;
      // Falls back to an empty array, so callers can loop without a null check.
      if (accountManager != null)
         accounts = accountManager.getAccounts();
      else
         accounts = new Account[] {
         };
      return accounts;
   }

   /**
    * XORs each char in place with a key chosen by its position modulo 5 (40, 108, 17, 127, 112),
    * then builds and interns the String. For example, index 6 gives mod 1 and key 108. The
    * caller's array is modified.
    */
   private static String decodeStrings(char[] paramArray)
   {
      for (int i = 0, l = paramArray.length; l> i; i++)
      {
         int mod = i % 5;
         paramArray[i] ^= (char) (mod == 0 ? 40 : mod == 1 ? 108 : mod == 2 ? 17 : mod == 3 ? 127 : 112);
      }
      return new String(paramArray).intern();
   }


   /**
    * A one-char input has that char XORed with 0x70 here and again with 40 in decodeStrings, since
    * it sits at index 0; longer inputs are returned unchanged.
    */
   private static char[] toDecodeChars(String valEnc)
   {
      char[] Tab = valEnc.toCharArray();
      if (Tab.length == 1)
         Tab[0] ^= 0x70;
      return Tab;
   }

   /**
    * The column that this class names at the index: 18 a contact's id, 17 its name, 12 the contact of a raw contact,
    * 16 and 0 the name and type of its account, 5 the MIME type of a data row.
    */
   public static String getColumnName(int index)
   {
      // No bounds check: an index outside 0 to 32 throws ArrayIndexOutOfBoundsException.
      return STRINGS[index];
   }
}
