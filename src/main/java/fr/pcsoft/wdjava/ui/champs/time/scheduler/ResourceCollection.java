package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;

public final class ResourceCollection extends AbstractWDCollection {

    private final WDChampPlanning owner;

    public ResourceCollection(WDChampPlanning wdPlanning) {
        this.owner = wdPlanning;
    }

    @Override
    public void release() {
    }

    @Override
    public Class getElementClass() {
        return WDRessourcePlanning.class;
    }

    @Override
    public WDObjet getElementAt(long index) {
        ResourceLabel res = this.owner.model.getEntry((int) index);
        return res != null ? new WDRessourcePlanning(this.owner, res) : null;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getMessage(ResourceCollection.messages7[3], new String[0]);
    }

    @Override
    public int getTypeCode() {
        return 0;
    }

    @Override
    public void setValeur(WDObjet other) {
        WDErreurManager.signalError(MessageFormatter.getErrorMessage(ResourceCollection.messages7[4], this.getNomType()));
    }

    @Override
    public WDObjet getValeur() {
        WDErreurManager.signalError(MessageFormatter.getErrorMessage(ResourceCollection.messages7[4], this.getNomType()));
        return null;
    }

    @Override
    public WDObjet createElement() {
        return ObjectAllocator.allocate(this.getTypeCode());
    }

    @Override
    public void swapElements(int i, int j) {
        WDErreurManager.signalError(MessageFormatter.getErrorMessage(ResourceCollection.messages7[0], this.getNomType()));
    }

    @Override
    public void removeRange(int i, int j) {
        WDErreurManager.signalError(MessageFormatter.getErrorMessage(ResourceCollection.messages7[0], this.getNomType()));
    }

    @Override
    public void razVariable() {
    }

    @Override
    public WDObjet get(int index) {
        WDObjet result;
        if (index < 0) {
            WDErreurManager.signalError(MessageFormatter.getErrorMessage(ResourceCollection.messages7[1], new String[0]));
        }

        result = this.getElementAt(DataConversions.toZeroBased(index));
        if (result == null) {
            WDErreurManager.signalError(MessageFormatter.getErrorMessage(ResourceCollection.messages7[2], String.valueOf(index)));
        }

        return result;
    }

    @Override
    public WDObjet getElementByName(String name, boolean checkError) {
        ResourceLabel res = this.owner.model.findEntry(name);
        if (res != null) {
            return new WDRessourcePlanning(this.owner, res);
        }
        if (checkError) {
            WDErreurManager.signalError(MessageFormatter.getErrorMessage(ResourceCollection.messages7[5], name, this.owner.getName()));
        }

        return null;
    }

    @Override
    public void clear() {
        WDErreurManager.signalError(MessageFormatter.getErrorMessage(ResourceCollection.messages7[0], this.getNomType()));
    }

    @Override
    public int addElements(int arg1, WDObjet[] arg2) {
        WDErreurManager.signalError(MessageFormatter.getErrorMessage(ResourceCollection.messages7[0], this.getNomType()));
        return 0;
    }

    @Override
    public int pushElement(WDObjet element) {
        WDErreurManager.signalError(MessageFormatter.getErrorMessage(ResourceCollection.messages7[0], this.getNomType()));
        return 0;
    }

    @Override
    public void replaceElement(WDObjet arg1, WDObjet arg2, int arg3) {
        WDErreurManager.signalError(MessageFormatter.getErrorMessage(ResourceCollection.messages7[0], this.getNomType()));
    }

    @Override
    public void assignFrom(int arg1, Callbackable arg2) {
        WDErreurManager.signalError(MessageFormatter.getErrorMessage(ResourceCollection.messages7[0], this.getNomType()));
    }

    @Override
    public int insertElement(WDObjet arg1, int arg2) {
        WDErreurManager.signalError(MessageFormatter.getErrorMessage(ResourceCollection.messages7[0], this.getNomType()));
        return 0;
    }

    @Override
    public int addFromParcours(Callbackable arg1, int arg2, int arg3, WDObjet[] arg4) {
        WDErreurManager.signalError(MessageFormatter.getErrorMessage(ResourceCollection.messages7[0], this.getNomType()));
        return 0;
    }

    @Override
    public void invalidate() {
        WDErreurManager.signalError(MessageFormatter.getErrorMessage(ResourceCollection.messages7[0], this.getNomType()));
    }

    @Override
    public void rewind() {
        WDErreurManager.signalError(MessageFormatter.getErrorMessage(ResourceCollection.messages7[0], this.getNomType()));
    }

    @Override
    public IWDParcours createParcours(WDObjet arg1, WDObjet arg2, WDObjet arg3, WDObjet arg4, boolean arg5, boolean arg6) {
        return new TypeCheckCursor(this, this, arg1, arg2, arg3, arg5, arg6);
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public long size2() {
        return this.owner.model.entryCount();
    }

    private static String decryptString(char[] bytes) {
        int length = bytes.length;

        int index = 0;
        while (length > index) {
            char sbyte = bytes[index];
            int keyIndex = index % 5;

            sbyte = (char) (sbyte ^ (keyIndex == 0 ? '\u0004'
                    : (keyIndex == 1 ? 'd' : (keyIndex == 2 ? 'I' : (keyIndex == 3 ? 's' : 'G')))));

            bytes[index] = sbyte;
            ++index;
        }

        return new String(bytes).intern();
    }

    private static char[] toKeyChars(String s) {
        char[] ar = s.toCharArray();
        if (ar.length == 1) {
            ar[0] ^= 'G';
        }
        return ar;
    }

    private static final String[] messages7 = new String[]{
            decryptString(ResourceCollection.toKeyChars("")),
            decryptString(ResourceCollection.toKeyChars("")),
            decryptString(ResourceCollection.toKeyChars("")),
            decryptString(ResourceCollection.toKeyChars("")),
            decryptString(ResourceCollection.toKeyChars("")),
            decryptString(ResourceCollection.toKeyChars(""))};
}
