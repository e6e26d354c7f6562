/*
 * Shows saved User entries in a grid, either as calls (name and timer in minutes) or as SMS chats
 * (name and contact), depending on a mode flag that addCallDetail or addsmsDetail sets before
 * refreshing. getView reuses cells through a holder, sizes each cell to one column's share of the
 * screen width, loads the user's image from a local file and re-crops it to a square. Tapping a
 * cell opens ChatDisplay, but only in chat mode. The delete icon asks for confirmation, then
 * removes the matching DBHelper rows for the current mode, drops the entry from the list and
 * refreshes the grid.
 */
package com.calmezo.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.custom.TypefaceTextView;
import com.example.soundtouchdemo.ChatDisplay;
import com.example.soundtouchdemo.SavedCallActivity;
import com.bribedor.backend.DBHelper;
import com.bribedor.backend.User;
import com.obnerix.christmasfakecall.R;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private Context context;
   
    /**
     * The caller's list itself, not a copy, so the delete, addCallDetail and addsmsDetail changes
     * made here are visible to the caller.
     */
    private List<User> item;
    /**
     * Holds the child views found in the griditem layout; it is stored as the view's tag so that
     * recycled cells skip findViewById.
     */
    public class viewHolder{
    	
    	  SelectableRoundedImageView ivgridimage ; 
    	  LinearLayout gridlay;
    	  TypefaceTextView tvgridname ;
    	  TypefaceTextView tvgridtime;
    	  ImageView ivdelete ;
    }
    Bitmap bmp;
    LayoutInflater layoutInflator ; 
    /**
     * Divides the screen width for cell sizing, so it must be nonzero or the integer division
     * throws ArithmeticException.
     */
    private int columnCount  ; 
    private int width ;
    DBHelper db ;
   

    
    RelativeLayout  relativeLayout ;
    DisplayImageOptions options ;
    {
		 // Every image request shares these settings: memory and disk caching, EXIF orientation,
		 // the loading drawable while decoding, RGB_565 pixels and power-of-two downsampling.
		 options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.showImageOnLoading(R.drawable.loading)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }
   
    public ImageAdapter(Context c, ArrayList<User> items, int colCount ) {
        this.context = c;
        this.item = items;
        columnCount = colCount  ;
        db=new DBHelper(context) ;
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	     width = metrics.widthPixels;
	     layoutInflator = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return item != null ? item.size() : 0;
    }

    @Override
    public User getItem(int position) {
        return item != null ? item.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Mode read by getView and both click handlers: true lists calls, false lists SMS chats; it
     * stays true until addsmsDetail runs.
     */
    boolean call = true  ;
    @SuppressLint("InflateParams")
	@Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
    	final viewHolder holder; 
    	 View view =convertView;
      final User user = getItem(position);
        // Only freshly inflated cells get their width and padding set; recycled cells keep the
        // values from their first setup.
        if (view == null) {
            view =  layoutInflator.inflate(R.layout.griditem, null);
        	 holder =new viewHolder(); 
        
        
            holder.gridlay   = (LinearLayout) view.findViewById(R.id.gridlay) ; 
        	holder.ivgridimage = (SelectableRoundedImageView) view.findViewById(R.id.ivgridimage) ; 
        	holder.ivgridimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	holder.ivdelete = (ImageView) view.findViewById(R.id.ivdelete) ;
		holder.tvgridname = (TypefaceTextView) view.findViewById(R.id.tvgridname);
		holder.tvgridtime = (TypefaceTextView) view.findViewById(R.id.tvgridtime) ; 
		// Cell width is the column share minus a dp margin, e.g. 1080 px over 3 columns gives 360,
		// and a 10 dp margin at 480 dpi is 30 px, leaving 330.
		holder.gridlay.getLayoutParams().width = (int) ((width / columnCount) -  convertDpToPixel(context.getResources().getInteger(R.integer.layparams),
                    context)  );
		holder.gridlay.setPadding((int)convertDpToPixel(context.getResources().getInteger(R.integer.paddingimg),
                context), 0,(int)convertDpToPixel(context.getResources().getInteger(R.integer.paddingimg),
                        context), 0);
		
		view.setTag(holder);
        }else{
        	holder = (viewHolder) view.getTag() ; 
        }
		
		
        
		ImageLoader.getInstance().displayImage("file://"+user.getimg() , holder.ivgridimage, options , new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
				
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				
				
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1,
					Bitmap loadedImage) {
				
				
				// Replaces the loader's bitmap with a square crop whose side is one column's share
				// of the screen width, e.g. 1080 / 3 = 360 px.
				holder.ivgridimage.setImageBitmap(scaleCenterCrop(loadedImage, width/columnCount, width/columnCount));
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
				
			}
		});
		
        holder.gridlay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SavedCallActivity.notify = false ;
				// In call mode a tap only clears the notify flag and opens nothing.
				if (!call) {
					Intent i=new Intent(context, ChatDisplay.class) ;
				i.putExtra("id", (int)item.get(position).getuserId()) ;
				context.startActivity(i) ; 
				}
			}
		});
		 holder.ivdelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SavedCallActivity.notify = false ;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getResources().getString(R.string.attention));
				builder.setMessage(context.getResources().getString( R.string.delete));
				
				builder.setPositiveButton(context.getResources().getString( R.string.yes), 
				        new DialogInterface.OnClickListener() {
				            public void onClick(
				                    DialogInterface dialog, int which) {
				            	// position is the index captured when this cell was last bound,
				            	// and the same index is removed from the list below.
				            	int id = (int) item.get(position).getuserId() ;
				            	// Call mode deletes only the user detail row, while chat mode
				            	// deletes the chat, completed-chat and SMS detail rows for the
				            	// same id.
				            	if (call) {
				            	  db.deleteUserDetail(id) ; 
								}else{
									db.deleteUserChat(id) ;
									db.deleteUserchatCompleted(id) ;
									db.deleteUserDetailSms(id);
								}
				            	// The list entry is removed only after the database rows, and
				            	// notifyDataSetChanged then rebinds the remaining cells with fresh
				            	// positions.
				            	item.remove(position) ;
				            	
				            	notifyDataSetChanged();
				            	
				                dialog.cancel();
				            }
				        });
				        
				        builder.setNegativeButton(context.getResources().getString( R.string.no), 
				            new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel() ; 
									
								}
				            });
				        
				        builder.setOnCancelListener( new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								
								
							}
						});
				        
				        
				        
				        
				        // With cancelling disabled, back and outside touches do nothing, so only
				        // Yes or No can close the dialog.
				        builder.setCancelable(false);
				        AlertDialog dialog = builder.create();
				        dialog.show() ;
				
			}
		});
        	
		
		holder.tvgridname.setText(context.getResources().getString(R.string.nm) + ": " + user.getname());
		if (call) { 
		holder.tvgridtime.setText(context.getResources().getString(R.string.time) + ": " + user.gettimer() + " " + context.getResources().getString(R.string.min));
		} else {
			holder.tvgridtime.setText(context.getResources().getString(R.string.phn) + ": " + user.getcontact());
		}
       
        
        return view;
    }
    
	/**
	 * Swaps the list contents for the stored call entries and sets call mode before notifying, so
	 * rebinding shows timers instead of contacts.
	 */
	public void addCallDetail() {
      item.clear() ;
	  call = true ; 
	  item.addAll( db.getUserDetail()) ;   
      notifyDataSetChanged(); 
    }
	
	
	
    /**
     * Swaps the list contents for the completed chats and switches to chat mode, which enables
     * cell taps and the three-table delete.
     */
    public void addsmsDetail() {
    	item.clear() ;
    	call = false ; 
   
		item.addAll(db.getUserchatCompleted());
		
       notifyDataSetChanged(); 
    }
   
    /**
     * Scales by densityDpi over the 160 dpi baseline, e.g. 10 dp at 480 dpi gives 30 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
    
    
    
    /**
     * Takes height before width. For a 400x200 source into 360x360, xScale is 0.9 and yScale is
     * 1.8, so 1.8 wins and the image becomes 720x360 with left at -180; the canvas then clips the
     * overflow on both sides.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger 
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap will now
        // be
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }
    }
