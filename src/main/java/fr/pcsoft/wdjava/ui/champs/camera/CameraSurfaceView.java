package fr.pcsoft.wdjava.ui.champs.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import fr.pcsoft.wdjava.media.CameraListener;
import fr.pcsoft.wdjava.media.CameraManager;
import fr.pcsoft.wdjava.media.PreviewFrame;

class CameraSurfaceView extends SurfaceView implements CameraListener, Camera.PreviewCallback {
   final WDChampCamera owner;

   /**
    * Permet d'injecter dans le cadre les informations sur le preview actuel pour pouvoir décoder l'image au mieux.
    *
    * @param previewFrame
    *           l'encapsuleur à remplir contenant le flux de la cadre de prévisualisation (peut être NULL).
    */
   private final void mapRectToPreview(final PreviewFrame previewFrame) {
      if (previewFrame != null) {
         previewFrame.previewSize = CameraManager.getInstance().getPreviewSize();
         // On recalcule le cadre d'image à décoder par rapport au contexte actuel
         final Rect r = owner.getDecodeFrameRect();
         if (r != null) {

            // Both operands are booleans (>= binds tighter than ==), so this is true when the view
            // and the preview are both landscape or both portrait.
            final boolean keepDirection = owner.cameraView.getWidth() >= owner.cameraView.getHeight() == previewFrame.previewSize.getWidth() >= previewFrame.previewSize.getHeight();

            previewFrame.rotated = !keepDirection;

            final float rapportX,rapportY;


            // When orientations differ, the preview's height runs along the view's width. For
            // example, a 1280x720 preview in a 1080x1920 view gives 720/1080 ≈ 0.67 and 1280/1920
            // ≈ 0.67.
            if (previewFrame.rotated) {
               rapportX = (float) previewFrame.previewSize.height / (float) owner.cameraView.getWidth();
               rapportY = (float) previewFrame.previewSize.width / (float) owner.cameraView.getHeight();
            }
            else {
               rapportX = (float) previewFrame.previewSize.width / (float) owner.cameraView.getWidth();
               rapportY = (float) previewFrame.previewSize.height / (float) owner.cameraView.getHeight();
            }

            // The int casts truncate, so edges can move up to one preview pixel toward the origin.
            previewFrame.decodeRect = new Rect((int)(r.left*rapportX),(int)(r.top*rapportY),(int)(r.right*rapportX)
                    ,(int)(r.bottom*rapportY));
         }
      }
   }

   /**
    * Constructeur standard de la classe;
    *
    */
   public CameraSurfaceView(WDChampCamera champCamera,Context context) {
      super(context);
      owner=champCamera;
   }

   void attachSurfaceCallback() {
      // On se met en mode "Push" pour être notifié de la création de
      // la surface de rendu puis pouvoir se brancher dessus...
      final SurfaceHolder sh = getHolder();
      sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      sh.addCallback(new HolderCallback(this));
      // On s'enregistre auprès du gestionnaire de la caméra pour être informé de l'arrêt du flux... afin de stopper le thread
      // de décodage...
      CameraManager.getInstance().addListener(this);
   }


   @Override
   public void onPreviewFrame(byte[] bytes, Camera camera) {
      // With no decoder or no handler, the frame is dropped silently.
      if (owner.decoder != null) {
         final Handler handler = owner.decoder.getHandler();
         if (handler != null) {
            final PreviewFrame previewFrame;
            // Each frame gets its own PreviewFrame, so queued messages never share state.
            previewFrame = new PreviewFrame();
            // On calcule les informations nécessaires au cadre de decodage
            mapRectToPreview(previewFrame);

            previewFrame.data = bytes;
            handler.obtainMessage(R.id.decode, previewFrame)
                    .sendToTarget();
         }
      }
   }

   public final void requestOneShotFrame() {
      final Camera c= CameraManager.getInstance().getCamera();
      if (c!=null) {
         // A one-shot callback delivers a single frame, so another frame needs another call here.
         c.setOneShotPreviewCallback(this);
      }
   }


   @Override
   public void onPreviewStart() {
      owner.demarrerFlux();
   }

   @Override
   public void onPreviewStop() {
      // On stoppe le decodeur
      if (owner.decoder != null) {
         owner.decoder.stop();
      }

   }

   /**
    * Undoes the addListener made in attachSurfaceCallback.
    */
   public void unregister() {
      CameraManager.getInstance().removeListener(this);
   }
}
