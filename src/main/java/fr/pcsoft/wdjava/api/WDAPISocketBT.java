package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.DurationUnit;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.annotation.MethodAnnotation;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothManager2;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothException;

public class WDAPISocketBT {
   private static final String[] encodedStrings=new String[]{
      decode(prepare("")),
      decode(prepare(""))};

   /**
    * Créer un service réseau Bluetooth. Cette fonction implémente la fonction native socketCreeBluetooth<br>
    *
    * @param cNomRetour Nom du service réseau Bluetooth.<br>
    * @param cAdresseService Adresse du service réseau Bluetooth.<br>
    * @return TRUE si le service réseau Bluetooth a été créé, FALSE sinon.
    */
   public static WDBooleen socketCreeBluetooth(String cNomRetour, String cAdresseService) {
      return socketCreeBluetooth(cNomRetour, cAdresseService,"");
   }

   /**
    * Créer un service réseau Bluetooth. Cette fonction implémente la fonction native socketCreeBluetooth<br>
    *
    * @param cNomRetour Nom du service réseau Bluetooth.<br>
    * @param cAdresseService Adresse du service réseau Bluetooth.<br>
    * @param cDescriptionService Description du service réseau Bluetooth.<br>
    * @return TRUE si le service réseau Bluetooth a été créé, FALSE sinon. En cas d'erreur, l'erreur est signalée.
    */
   @MethodAnnotation(kind=AndroidVersion.ECLAIR)
   public static WDBooleen socketCreeBluetooth(String cNomRetour, String cAdresseService, String cDescriptionService) {
      WDContexte contexte=ContextManager.openContextWithFlags(encodedStrings[0], true, false, AndroidVersion.ECLAIR.getNumero());
      try {
        return new WDBooleen(BluetoothManager2.getInstance().registerNamedService(cNomRetour,cAdresseService,cDescriptionService));
      } catch (BluetoothException ex) {
        WDErreurManager.raiseError(contexte, ex.getMessage(), ex.getErrorCode());
      } finally {
        contexte.release();
      }
      return new WDBooleen(false);
   }

   /**
    * Connecter à un service réseau Bluetooth. Cette fonction implémente la fonction native socketConnecteBluetooth<br>
    * Le délai d'attente utilisé est de 5000 millisecondes.
    *
    * @param cNomService Nom du service réseau Bluetooth. <br>
    * @param cAdresseService Adresse du service réseau Bluetooth.<br>
    * @param cServiceUUID Identifiant unique du Service. <br>
    * @return TRUE si la connexion au service réseau Bluetooth a été effectuée, FALSE sinon.
    */
   public static WDBooleen socketConnecteBluetooth(String cNomService, String cAdresseService, String cServiceUUID) {
      return socketConnecteBluetooth(cNomService, cAdresseService, cServiceUUID,new WDEntier4(0x1388));
   }

   /**
    * Connecter à un service réseau Bluetooth. Cette fonction implémente la fonction native socketConnecteBluetooth<br>
    *
    * @param cNomService Nom du service réseau Bluetooth. <br>
    * @param cAdresseService Adresse du service réseau Bluetooth.<br>
    * @param cServiceUUID Identifiant unique du Service. <br>
    * @param nTimeout Délai d'attente maximum pour la connexion (en millisecondes). <br>
    * @return TRUE si la connexion au service réseau Bluetooth a été effectuée, FALSE sinon. En cas d'erreur, l'erreur est signalée.
    */
   @MethodAnnotation(kind=AndroidVersion.ECLAIR)
   public static WDBooleen socketConnecteBluetooth(String cNomService, String cAdresseService, String cServiceUUID, WDObjet nTimeout) {
      WDContexte contexte=ContextManager.openContextWithFlags(encodedStrings[1], true, false, AndroidVersion.ECLAIR.getNumero());
      try {
        return new WDBooleen(BluetoothManager2.getInstance().registerNamedConnection(cNomService,cAdresseService,cServiceUUID,DataConversions.getIntFromDuration(nTimeout,DurationUnit.MILLISECOND)));
      } catch (BluetoothException ex) {
        WDErreurManager.raiseError(contexte, ex.getMessage(), ex.getErrorCode());
      } finally {
        contexte.release();
      }
      return new WDBooleen(false);
   }

   private static char[] prepare(String p_encoded) {
   	char[] buffer=p_encoded.toCharArray();
   	if (buffer.length == 1) {
   		buffer[0]^=(char)0x36;
   	}
   	return buffer;
   }

   // Decodes a string obfuscated with a rotating five-value XOR key.
   private static String decode(char[] p_buffer) {
   	int len=p_buffer.length;
   	int i=0;
   	while (len>i) {
   		final int c=p_buffer[i];
   		p_buffer[i]=(char)(c^(i%5==0 ? (char)0x19 : 
   								(i%5==1? (char)0x36 : 
   									  (i%5==2? (char)0x7e : 
   										 (i%5==3? (char)0x32 : (char)0x36)
   									  )
   								)
   							)
   		);
   		i++;
   	}
   	return new String(p_buffer).intern();
   }   
}
