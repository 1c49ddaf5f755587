package com.galrolix.framework.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.LoadDataTutoDialogTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * Class de Dialog personnalisée
 */
public abstract class SingleViewTutorialDialog extends Dialog {
	private View viewContent;
	protected View cancelButton;

	/**
	 *
	 * @param context context du parent
     */
	public SingleViewTutorialDialog(Context context) {
		this(context, false, null);
	}


	/**
	 *
	 * @param context context du parent
	 * @param cancelable peut être annulé
	 * @param cancelListener Listener de l'annulation
	 */
	public SingleViewTutorialDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		// Full-screen, no-title theme. The decor background is made transparent in initialize() so
		// only the layout's own content is drawn.
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen); // Style ou l'activité thème est en mode FullScreen
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
		// initialize() runs before init(), so init() can already use cancelButton and
		// getViewContent(). Both run inside this constructor, before any subclass field
		// initializers have run.
		initialize();
		init();

		// bind() runs only when loading succeeds. On error or cancel, the dialog stays as init()
		// left it.
		new LoadDataTutoDialogTask(this, false, Util.getCurrentBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onSuccess(Void result) {
				bind();
			}

			@Override
			public void onError(Exception e) {
			}
		});
	}
	/**
	 * Initialisation des composants
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initialize() {
		// This goes through super because this class's setContentView overrides do nothing.
		// this.setContentView would leave the dialog empty.
		super.setContentView(R.layout.dialog_tutorial);	// Dans la Dialog rendre la bonne vue

        // Fond de la fenêtre transparent
		getWindow().getDecorView().setBackgroundColor(Resources.ColorResources.TRANSPARENT);

		PictoView pictoView = (PictoView)findViewById(R.id.pvGuestCancel);
		pictoView.setRounded(true);
		pictoView.setPictoBackgroundColor(Resources.ColorResources.WHITE);
        // Changement de la couleur du texte du bouton pendant l'appui sur le bouton
		pictoView.setOnTouchListener(pictoViewOnTouchListener);
        // Ferme la dialog lors du clic
		pictoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		// The click above goes through cancel(), so closing with the button also sets the tutorial
		// flag and fires the cancel listener.
		cancelButton =  pictoView;

		// A layout id of 0 means no stub content, and getViewContent() then returns null.
		if(getLayoutId() != 0) {
			ViewStub viewStub = (ViewStub)findViewById(R.id.viewStub);
			viewStub.setLayoutResource(getLayoutId());
			viewContent = viewStub.inflate();	// Inflate le layout retenu et le rend visible
		}
	}

    /**
     * Ne fait rien : le contenu est défini dans initialize()
     * @param layoutResID layoutID non utilisé
     */
	@Override
	public void setContentView(int layoutResID) {
		// Do nothing
	}

    /**
     * Ne fait rien : le contenu est défini dans initialize()
     * @param view vue qui n'est pas utilisé
     */
	@Override
	public void setContentView(View view) {
		// Do nothing
	}

    /**
     * Ne fait rien : le contenu est défini dans initialize()
     * @param view vue qui n'est pas utilisé
     * @param params paramètre non utilisé
     */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Do nothing
	}

	@Override
	public void show() {
		super.show();
	}

    /**
     * Marque le tutoriel comme déjà affiché puis annule la dialog
     */
	@Override
	public void cancel() {
		// Le model LoginModel reçoit le flag indiquant que le tuto a été affiché
		LoginModel.getInstance().setPopUpTutorialAlreadyOpened(true);
		// The flag is set before super.cancel(), so the OnCancelListener already sees it set.
		super.cancel();
	}

	protected abstract void init();
	public abstract void load();
	public abstract void bind();

	/**
	 * Return 0 when the subclass has no layout to inflate into the stub.
	 */
	protected abstract int getLayoutId();

    /**
     * @return la vue du contenu gonflée depuis getLayoutId(), ou null
     */
	public View getViewContent() {
		return viewContent;
	}

    /**
     * Listener d'appui sur le bouton d'annulation
     */
	private View.OnTouchListener pictoViewOnTouchListener = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_CANCEL also restores black, so the text does not stay gray when the touch is
			// aborted.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {	// Si le bouton est appuyé : devient gris
				((PictoView)v).setPictoTextColor(Resources.ColorResources.GRAY);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) { // Devient a nouveau de couleur écriture noir
				((PictoView)v).setPictoTextColor(Resources.ColorResources.BLACK);
			}

			// La fonction doit retourner false car si l'on renvoie pas false alors l'onClick ne fonctionnera pas
			return false;
		}
	};
}
