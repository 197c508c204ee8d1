/*
 * A WDCallback bound to a name, method and target. When executed, it hands its arguments and the
 * current call context to the owning factory's ProcedureProcessor through access$100. A debug
 * check first compares the current context's id with traitementId and reports debugLabel when they
 * are equal.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.BaseContext;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;

import java.lang.reflect.Method;

class ProcedureCallback extends WDCallback {
    
	private static final String debugLabel = decrypt(toObfuscatedChars("")); 
	
    final CallbackFactory owner;
    final int traitementId;
	
    @Override
    public final WDObjet execute( final int vc, final WDObjet... param )
    {
    	final BaseContext contexte = WDAppelContexte.getContexte().getCurrentContext();
    	DebugChecks.assertNotEqualsLong(contexte.getId(), traitementId, debugLabel);
        // The callback's result is whatever access$100 returns for the current context and these
        // arguments.
        return ProcedureProcessor.access$100(owner.processor, contexte, param);
    }

	ProcedureCallback(CallbackFactory owner, String name, Method method, Object target, int traitementId) {
		super(name, method, target);
		this.owner = owner;
		this.traitementId = traitementId;
	}
	
	/**
	 * Uses the same per-index XOR as the other helpers, with its own set of keys.
	 */
	private static String decrypt(final char[] value) {
		final int l = value.length;
		int key;
		for(int i = 0;l > i;i++) {
			key = 102;
			switch(i % 5) {
				case 0:
					key = 108;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 115;
					break;
				case 3:
					key = 64;
					break;
			}
			value[i] = (char)(value[i] ^ key);
		}
		return new String(value).intern();
	}
	
	private static char[] toObfuscatedChars(final String value) {
		final char[] chars = value.toCharArray();
		if( chars.length == 1 ) {
			chars[0] = (char) (chars[0] ^ 102); 
		}
		return chars;
	}
	
}
