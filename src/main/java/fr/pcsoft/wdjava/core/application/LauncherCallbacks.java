package fr.pcsoft.wdjava.core.application;

/**
 * Empty default handlers for launcher events, so a subclass overrides only the events it needs, as
 * TitleCallbacks does.
 */
public abstract class LauncherCallbacks
{
   public void onMessage( String _strMessage )
   {
      
   }
   
   public void onTitleChanged( String _strTitle )
   {

   }
   
   public void onCancel()
   {
      
   }

   public void onFinish()
   {
      
   }
   
   public void onResultCode( int _iReturnCode )
   {
      
   }
}
