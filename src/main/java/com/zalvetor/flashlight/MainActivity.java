package com.zalvetor.flashlight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

@SuppressLint("NewApi")
public class MainActivity extends Activity {


	public TareaSegundoPlanoflash TSFlash;
	//flash
	public Camara camara;
	/**
	 * 1 keeps the strobe loop in TareaSegundoPlanoflash running. Setting it to 0 ends the loop at
	 * its next check.
	 */
	public volatile int controlflash;//para el flash
	public int control2;
	
	// ESTADOS DE LA APLICION
	
	public int estado = 0;
	/**
	 * Set from the launch intent's "widget" extra. When true, onCreate lights the torch or the
	 * white screen right away.
	 */
	private boolean widget=false;
	
	// declaracion de objetos
	
	
	RelativeLayout entornoflash;
	ImageButton botonflash;
	ImageView sombra;
	ImageView sombraBtnOffOn;
	
	//Slider
	
	private SeekBar seekbarFreq;
	/**
	 * Filled from seekToFreq. 0 means the flash stays on steadily instead of blinking.
	 */
	private volatile double speed;	
	private StrobeRunner runner;	
	private final int maxSeekFreq=100;
	
	
	@SuppressLint("WrongViewCast") @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  setContentView(R.layout.fragment_main);
	  
	  speed=0.0;
	  entornoflash=(RelativeLayout)findViewById(R.id.entornoflash);
	  
	  botonflash=(ImageButton)findViewById(R.id.btnonoff);
	  botonflash.setOnTouchListener(new ListenerTouchBotonFlash());
	  
	  sombra=(ImageView)findViewById(R.id.ivsombra);
	  sombra.setVisibility(View.INVISIBLE);
	  
	  sombraBtnOffOn=(ImageView)findViewById(R.id.sombrabtnonoff);
	  
	  seekbarFreq=(SeekBar)findViewById(R.id.seekBar);
	  
	  runner=StrobeRunner.getInstance();
	  runner.controller=this;

	  Intent i = getIntent();
	  Bundle extras = i.getExtras();
      
	  if (extras!=null && extras.containsKey("widget")) {
              widget = extras.getBoolean("widget");
             }
	  
	  
	  camara=new Camara();
	  if(camara.hasCamera(this)==true){
		  
		  // The camera is opened before the flash check, so it is held even on devices without a
		  // flash.
		  camara.OpenCamara();
		  if(!isFlashSupported()){
			  
	         showNoFlashAlert();
	         seekbarFreq.setVisibility(View.INVISIBLE);
	         sombra.setVisibility(View.INVISIBLE);
	         
	        } 
		  
	   if(widget==true){    
		   if(isFlashSupported()){
               botonflash.setImageResource(R.drawable.btn_on);
               camara.turnOnFlash();
		   }else{
			   
			    PantallaBlanca();
			    // estado 1 is white-screen mode. SetearBotones then hides the button and its
			    // shadow.
			    estado = 1;
			    SetearBotones(estado);  
			   
		   }
	   }	 
         
	 }else{
		 
		 Toast toast = Toast.makeText(getApplicationContext(), "NO camera on this device",Toast.LENGTH_LONG);
  		 toast.show();
	  }
	
       // Inicializando el slider (seekbar)	     
	   seekbarFreq.setMax(maxSeekFreq);
	   seekbarFreq.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){			
			
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {				
					
			// Only user drags change speed. The setProgress call below reports fromUser false and
			// leaves speed alone.
			if(fromUser==true)	setSeekbarFreqProgress(progress);					
			
		}
			
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {				
					
		}
			
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {				
					
		}
	   });
	   speed=freqFromDelays(runner.delayOff,runner.delayOn);
	   seekbarFreq.setProgress(freqToSeek(speed));	
	
	   
	   //inicializacion de la aplicacion de ads
	   
	   BxAds.Init(this, 0, 0, 0, 0, false);
	   BxAds.NotificationReward_Init("Use your flashlight", 72, 100, 50, 0);
	   BxAds.NotificationReward_GetRewardAmount();
	   BxAds.ReallocBanner(this);
	   
	   
	}
	
	@Override
	protected void onPause() {
		// With controlflash at 0 the running strobe loop exits. Releasing the camera below turns the
		// flash off.
		controlflash=0;
	    botonflash.setImageResource(R.drawable.btn_off);
	    sombra.setVisibility(View.INVISIBLE);
	    camara.StopCamara();// libera la camara para otras apps; onResume la abre de nuevo
	    
		super.onPause();
	}

	@Override
	protected void onResume() {
		camara.OpenCamara();
		if(controlflash==1){
        camara.isFlashOn=(false);//el flash se marca como apagado
        
		}
		
		super.onResume();
	}
	
	@Override
	protected void onStop() {
	    runner.requestStop=true; // Para el thread (si se esta ejecutando)
		super.onStop();
	}

	
	
	public void alternarFlash(){
		 
		
			  entornoflash.setBackgroundResource(R.drawable.background2); 
					    	      if(controlflash==0){

		    		        	    controlflash=1;
		    					   botonflash.setImageResource(R.drawable.btn_on);
		    					   sombra.setVisibility(View.VISIBLE);
		    					 // Each start needs a new task because an AsyncTask instance can
		    					 // execute only once.
		    					 TSFlash=(TareaSegundoPlanoflash) new TareaSegundoPlanoflash().execute();
		    					 
		    					  
		    				    }else{
	    				
		    						// Stopping only clears the flag. The running task notices it
		    						// on its next pass.
		    						controlflash=0;
		    						botonflash.setImageResource(R.drawable.btn_off);
		    						sombra.setVisibility(View.INVISIBLE);
	    						    
	    				    }	    
  
	}
	
	
	public int getControl(){
		
		  return controlflash;
	}
	
	
	private boolean isFlashSupported(){
		   
	    return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	    
	}
	
	 
	private void showNoFlashAlert() {
		   
	 new AlertDialog.Builder(this)
		        .setMessage("Sorry, your device doesn't support flash light!")
		        .setIcon(android.R.drawable.ic_dialog_alert)
		        .setTitle("Error")
		        .setPositiveButton("Ok",
		        new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
		        }
		        }).show();
		        
	}
	

	public void SetearBotones(int estado){
		  
		  if(estado==0){
		  
			  entornoflash.setBackgroundResource(R.drawable.background2);  
		  }
		  
		  if(estado==1){
			  
              botonflash.setVisibility(View.INVISIBLE);
			  sombraBtnOffOn.setVisibility(View.INVISIBLE);
		  }
	  
	  }
	  
	  @Override
		   public void onBackPressed() {
		       // estado 0 closes the activity. Any other state first leaves white-screen mode.
		       if (estado == 0) {
		         
		       finish();
		     
		       } else {
		 
		          estadoPantallaBlanca();
		                
		          if(estado==2)
		          	{
		          	
		          	controlflash=0;
		            TSFlash=(TareaSegundoPlanoflash) new TareaSegundoPlanoflash().execute();
		            TSFlash.cancel(true);
		            finish();
		               		          
		          	}
		         }
		  }
	  
	  
	  public void PantallaBlanca(){
			 
		  android.view.WindowManager.LayoutParams layout = getWindow().getAttributes();
	      // 1F is full brightness for this window only.
	      layout.screenBrightness = 1F;
	      getWindow().setAttributes(layout);

	      entornoflash.setBackgroundColor(Color.WHITE);
	      seekbarFreq.setVisibility(View.INVISIBLE);
	      sombra.setVisibility(View.INVISIBLE);
	      
	      Toast toast = Toast.makeText(getApplicationContext(), "Tap to turn off the flashlight",Toast.LENGTH_SHORT);
     	  toast.show();
	      
          // Every touch is consumed. Releasing a finger leaves white-screen mode. The listener
          // stays attached, but estadoPantallaBlanca ignores taps when estado is not 1.
          entornoflash.setOnTouchListener(new OnTouchListener() {

                @SuppressWarnings("deprecation")
                         @Override
                public boolean onTouch(View v, MotionEvent event) {
                   
                 if(event.getAction() == MotionEvent.ACTION_UP)
                   { 
                      estadoPantallaBlanca();
                   }
                  return true;
                }
          
             });
                      
		} 

	  public void estadoPantallaBlanca(){
		  
	       if (estado == 1) 
	       {
	         
	       botonflash.setVisibility(View.VISIBLE);
	       sombraBtnOffOn.setVisibility(View.VISIBLE);
	       estado = 0;
	       SetearBotones(estado);
	     
	       
	        }
	  }

///////////////////////////////////////////////////////////////////
////////////// Clase para encargarse del Boton flash//////////////
/////////////////////////////////////////////////////////////////	
	
	private class ListenerTouchBotonFlash  implements OnTouchListener{
		
		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View vista, MotionEvent evento) {  
			
			  int accion = evento.getAction();
			  
			  // With a flash, releasing the button toggles the strobe. Without one, it switches to
			  // the white screen. Returning true consumes all touch events.
			  if(isFlashSupported()){
				  
			  switch(accion){
				 
				 case MotionEvent.ACTION_UP:// Cuando se suelta

			   	  vista.setLayoutParams(vista.getLayoutParams());
				  alternarFlash();
				  break; 
			    }
				  
			}else{
				  
				  // No tiene Flashlight
				  switch(accion){
				     
			         case MotionEvent.ACTION_UP: // Cuando se suelta
					  
			        	PantallaBlanca();
					    estado = 1;
					    SetearBotones(estado);  
				   break;
						  }				  
			           }		
		     return true;	
			
			}	   
		}
	
	 @Override
     public void finish() {
		// The flag is cleared and the task cancelled before the camera is released. Camara's
		// synchronized methods keep the loop from using the camera while it is released.
		controlflash = 0;
		if(isFlashSupported() && TSFlash != null)
		TSFlash.cancel(true);
		 // para parar el thread
		camara.StopCamara();//para que se cierre camara
 		super.finish();
     }
	 
	/*
	 * Esta funcion se encarga de fijar la velocidad segun el progreso de la seekbar 
	 * 
	 */
	 
	 private void setSeekbarFreqProgress(int progress){
			
         speed=seekToFreq(progress);
         // Progress 0 to 5 all mean a steady light.
         if(progress==0 || progress <=5){ speed=0.0;}
            
      }
	 
	 
	 
	 
		// Tarea en segundo plano que enciende y apaga el flash
    public class TareaSegundoPlanoflash extends AsyncTask<Void,Void,Void>{
		  
	     @Override
		 protected void onPreExecute() {
			
	    	 super.onPreExecute();
			
		 }
	

		@Override
		protected Void doInBackground(Void... parametros) {
			
			control2 = getControl();
			
			while (control2== 1 ) { // actividad principal
              
				try {
			        	 // Each pass flips the flash once, so a full on/off cycle takes two
			        	 // passes.
			        	 if(speed!=0){
		        	    	 
				            if ( !camara.getFlashOn()){
				            	
		        	    	camara.turnOnFlash();		        	    	
				            
				             }else{
				             camara.turnOffFlash();
				             
				            }
			            }
	        	    	
	        	 
	        	    	 // controlar valores del dutyflash a los  valores del slider
	        	    	 
	        	    	 if(speed==0){
	        	    		 
	        	    		 // At speed 0 the flash stays on and there is no sleep, so the loop
	        	    		 // keeps spinning until controlflash changes.
	        	    		 camara.turnOnFlash();
	                    	   
	                      }      	    	 
	        	     else { 
	        	    	   
	        	    		// The sleep is speed^1.5 in ms, cast to long and then halved. Example:
	        	    		// progress 50 gives 60, 464.8 becomes 464, then 232 ms. Progress 100
	        	    		// gives 10, which becomes 15 ms. A higher slider position means a
	        	    		// faster strobe.
	        	    		double last = Math.pow(speed, 1.5);
	        	    	   
	        	    	    
	        	    	   Thread.sleep((long)(last)/2);  // Aca es donde ajusto el tiempo con el slider
	                         
	                     }
	         
	        	    } catch (InterruptedException e) {
	        	      }
				
				
				
				// Re-read every pass. The interrupt from cancel(true) is swallowed, so only
				// controlflash ends the loop.
				control2= getControl();
				
			}
			
			return null;
		}
	
		/**
		 * Runs on the UI thread after the loop ends normally. AsyncTask skips it for a cancelled
		 * task.
		 */
		protected void onPostExecute(Void parametros) {
			
			camara.turnOffFlash();	 
			super.onPostExecute(parametros);
		}

	}
	 
	 
    public void showMessage(){
		
		// Reads and clears the runner's message, so each message is shown at most once.
		String err=runner.errorMessage;
		runner.errorMessage="";
		if(!err.equals("")){
			Context context = getApplicationContext();
			CharSequence text = err;
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			}
		}
    
    /**
     * Created on the UI thread, so posting mShowToastRunnable from another thread shows the toast
     * there.
     */
    public final Handler mHandler = new Handler();// Create runnable for posting
    public final Runnable mShowToastRunnable = new Runnable() {
     public void run() {
            showMessage();
        }
    };	
   
    
	// METODOS PARA LA CALIDRACION DEL SLIDE	
	/*
	 * Esta funcion se encarga de convertir el parametro de la seekbar en frecuencia
	 * input es un parametro que devuelve entre 0 y maxseek dependiendo la posicion
	 * (maxSeek sera un valor entre 100 y 1000, en este caso esta tomado como 100)
	 * output es la frecuencia (en Hertz)
	 */
	private double seekToFreq(int input){
		
		// Input 0 gives 0.1 and input 1 gives 0.2. From 2 upward the output is 100-(input-10), for
		// example 2 gives 108 and 100 gives 10. The value falls as the slider rises.
		double output;
		
		if(input<0) input=0;
		if(input<=1){
			output=0.1+input/10.0;
	    }else{
	    	output=100.0-(input-10.0);
	    }		
		
		return output;
	    }	
       
	/*
	 * Esta funcion se encarga de retornar el parametro de la seekbar que corresponde a la frecuencia
	 * input es la frecuencia (en Hertz)
	 */	
	private int freqToSeek(double input){
		
	      int output;
		  if(input<=0.94){
			output=(int)Math.round(input)*10;
		   }else{
			output=(int)Math.round(input)+9;
		   }
	      if(output<0) output=0;
		  if(output>maxSeekFreq)  output=maxSeekFreq;

		 
		 return output;
	    }	
	
	private double freqFromDelays(double d1, double d2){
		
		return d1+d2<=0? 0: 1000.0/(d1+d2);
	}
	    
}
