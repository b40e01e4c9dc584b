/*
 * Adapts the platform MediaBrowserService to a BrowserCallbacks interface. createBrowserService
 * builds a wrapper whose onLoadChildren forwards each request and its options Bundle to
 * loadChildren, together with a ResultSender around the platform Result. The sender turns a list
 * of Parcels into MediaItems and sends them, after first writing a flags value into the Result's
 * mFlags field, which is looked up by reflection once at class load.
 */
package unnamed;

import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Parcel;
import android.service.media.MediaBrowserService;
import android.support.v4.media.session.MediaSessionCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaBrowserCompatHelper
{
  public static Field resultFlagsField;
  
  /**
   * If the platform Result class has no mFlags field, the exception is swallowed and
   * resultFlagsField stays null.
   */
  static
  {
    try
    {
      resultFlagsField = MediaBrowserService.Result.class.getDeclaredField("mFlags");
      resultFlagsField.setAccessible(true);
    }
    catch (NoSuchFieldException localNoSuchFieldException) {}
  }
  
  public static Object createBrowserService(Context paramContext, BrowserCallbacks paramBrowserCallbacks)
  {
    return new BrowserServiceWrapper(paramContext, paramBrowserCallbacks);
  }
  
  public static class BrowserServiceWrapper
    extends MediaBrowserServiceHelper.ServiceAdapter
  {
    public BrowserServiceWrapper(Context paramContext, MediaBrowserCompatHelper.BrowserCallbacks paramBrowserCallbacks)
    {
      super(paramContext, paramBrowserCallbacks);
    }
    
    public void onLoadChildren(String paramString, MediaBrowserService.Result<List<MediaBrowser.MediaItem>> paramResult, Bundle paramOptions)
    {
      MediaSessionCompat.a(paramOptions);
      ((MediaBrowserCompatHelper.BrowserCallbacks)callbacks).loadChildren(paramString, new MediaBrowserCompatHelper.ResultSender(paramResult), paramOptions);
    }
  }
  
  public static abstract interface BrowserCallbacks
    extends MediaBrowserServiceHelper.ServiceCallbacks
  {
    public abstract void loadChildren(String paramString, ResultSender paramResultSender, Bundle paramBundle);
  }
  
  public static class ResultSender
  {
    public MediaBrowserService.Result result;
    
    public ResultSender(MediaBrowserService.Result paramResult)
    {
      result = paramResult;
    }
    
    public List<MediaBrowser.MediaItem> toMediaItems(List<Parcel> paramList)
    {
      // A null list gives a null result rather than an empty list.
      if (paramList == null) {
        return null;
      }
      ArrayList localArrayList = new ArrayList();
      Iterator<Parcel> localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        Parcel localParcel = (Parcel)localIterator.next();
        // Each parcel is rewound to its start before reading, because a freshly written parcel
        // sits at its end. Each one is recycled after reading, so the caller must not use the
        // list's parcels afterwards.
        localParcel.setDataPosition(0);
        localArrayList.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(localParcel));
        localParcel.recycle();
      }
      return localArrayList;
    }
    
    public void sendResultWithFlags(List<Parcel> paramList, int paramInt)
    {
      try
      {
        // An IllegalAccessException is ignored, so the items are still sent even when the flags
        // could not be written.
        MediaBrowserCompatHelper.resultFlagsField.setInt(result, paramInt);
      }
      catch (IllegalAccessException localIllegalAccessException) {}
      result.sendResult(toMediaItems(paramList));
    }
  }
}
