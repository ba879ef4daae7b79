/*
 * Defines a Binder IPC contract for a media data center service that covers search, thumbnail and
 * portrait-crop requests, callback registration and client info. A caller turns a Binder into this
 * interface with Stub.asInterface, which returns either the local Stub object or a Proxy. Each
 * Proxy method writes the interface token and its arguments into a Parcel, sends them with a fixed
 * transaction code, and then reads back an exception status and any result. Stub.onTransact does
 * the reverse on the service side: it checks the token, reads the arguments in the same order,
 * calls the abstract method and writes the reply. _Parcel holds the null-marker conventions both
 * sides share for optional objects and lists, and Default is a do-nothing implementation that
 * returns null or false.
 */
package com.hihonor.mcs.media.datacenter;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.hihonor.mcs.media.datacenter.search.Recommendation;
import com.hihonor.mcs.media.datacenter.search.SearchRequest;
import com.hihonor.mcs.media.datacenter.search.SearchResult;
import com.hihonor.mcs.media.datacenter.thumbmanager.PortraitCropRequest;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbRequest;

import java.util.List;

/**
 * Every method declares RemoteException because a Proxy call goes through Binder.transact, which
 * can fail across processes.
 */
public interface IMediaDataCenterService extends IInterface
{
  /** Default implementation for IMediaDataCenterService. */
  class Default implements IMediaDataCenterService
  {

    @Override
    public IBinder asBinder()
    {
      // Returns null because no Binder backs the default, so this object cannot be handed to
      // another process.
      return null;
    }

    @Override
    public SearchResult getSearchLocalResultCount(int i, String string,
        List<Recommendation> list) throws RemoteException
    {
      return null;
    }

    @Override
    public List getSupportedFeatures() throws RemoteException
    {
      return null;
    }

    @Override
    public boolean initSearch() throws RemoteException
    {
      // Reports search as not initialized, the same value a false reply from the service gives.
      return false;
    }

    @Override
    public void registerDataCenterCallback(IMediaDataCenterCallback iMediaDataCenterCallback)
        throws RemoteException
    {

    }

    @Override
    public void releaseSearch() throws RemoteException
    {

    }

    @Override
    public void requestPortraitThumb(int i, PortraitCropRequest portraitCropRequest)
        throws RemoteException
    {

    }

    @Override
    public void requestThumbnail(int i, ThumbRequest thumbRequest) throws RemoteException
    {

    }

    @Override
    public SearchResult search(SearchRequest searchRequest) throws RemoteException
    {
      return null;
    }

    @Override
    public SearchResult searchLocal(int i, String string, List<Recommendation> list, int i1, int i2)
        throws RemoteException
    {
      return null;
    }

    @Override
    public SearchResult searchLocalRecommend(int i, String string, List<Recommendation> list, boolean b)
        throws RemoteException
    {
      return null;
    }

    @Override
    public void setClientInfo(Bundle bundle) throws RemoteException
    {

    }
  }

  /** Local-side IPC implementation stub class. */
  abstract class Stub extends Binder implements IMediaDataCenterService
  {

    /**
     * Construct the stub at attach it to the interface.
     */
    public Stub()
    {
      // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface find it
      // when caller and service share a process, so those calls skip parceling.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.hihonor.mcs.media.datacenter.IMediaDataCenterService interface,
     * generating a proxy if needed.
     */
    public static IMediaDataCenterService asInterface(IBinder obj)
    {
      // A null Binder yields null rather than a Proxy around nothing.
      if ((obj == null))
      {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // A matching local interface means the service lives in this process, so it is returned as
      // is and calls go straight to the Stub.
      if (((iin != null) && (iin instanceof IMediaDataCenterService)))
      {
        return ((IMediaDataCenterService) iin);
      }
      // Otherwise the Binder is remote and every call is marshalled through a Proxy; each
      // asInterface call builds a new one.
      return new IMediaDataCenterService.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder()
    {
      // The Stub is itself the Binder, so passing it to another process exposes this object.
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
      String descriptor = DESCRIPTOR;
      // Only codes from the first call transaction up to 16777215 carry an interface token. The
      // descriptor query falls outside that range and is answered without a check.
      // enforceInterface throws if the caller wrote a different descriptor, which rejects parcels
      // meant for another interface.
      if (code >= TRANSACTION_registerDataCenterCallback && code <= 16777215)
      {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        // Answers a peer that asks which interface this Binder implements.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_registerDataCenterCallback:
        {
          IMediaDataCenterCallback _arg0;
          // The callback arrives as a Binder. asInterface wraps it in a Proxy when the caller is
          // in another process, so calling it later makes a Binder call back to the client.
          _arg0 = IMediaDataCenterCallback.Stub.asInterface(data.readStrongBinder());
          this.registerDataCenterCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestThumbnail:
        {
          int _arg0;
          _arg0 = data.readInt();
          ThumbRequest _arg1;
          // Reads a presence int first: the 0 a Proxy writes for a null request becomes null here,
          // so requestThumbnail implementations must accept a null ThumbRequest.
          _arg1 = _Parcel.readTypedObject(data, ThumbRequest.CREATOR);
          this.requestThumbnail(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestPortraitThumb:
        {
          int _arg0;
          _arg0 = data.readInt();
          PortraitCropRequest _arg1;
          _arg1 = _Parcel.readTypedObject(data, PortraitCropRequest.CREATOR);
          this.requestPortraitThumb(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getSupportedFeatures:
        {
          // writeNoException must come before the payload, because the Proxy calls readException
          // before reading the list.
          List _result = this.getSupportedFeatures();
          reply.writeNoException();
          reply.writeList(_result);
          return true;
        }
        case TRANSACTION_getSearchLocalResultCount:
        {
          int _arg0;
          _arg0 = data.readInt();
          String _arg1;
          _arg1 = data.readString();
          List<Recommendation> _arg2;
          // createTypedArrayList reads the count written by _Parcel.writeTypedList. A count of -1
          // yields a null list; otherwise each element is read with its presence marker.
          _arg2 = data.createTypedArrayList(Recommendation.CREATOR);
          SearchResult _result = this.getSearchLocalResultCount(_arg0, _arg1, _arg2);
          reply.writeNoException();
          // PARCELABLE_WRITE_RETURN_VALUE tells the result's writeToParcel that it is written as a
          // return value. A null result is sent as a single 0 and read back as null by the Proxy.
          _Parcel.writeTypedObject(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_searchLocalRecommend:
        {
          int _arg0;
          _arg0 = data.readInt();
          String _arg1;
          _arg1 = data.readString();
          List<Recommendation> _arg2;
          _arg2 = data.createTypedArrayList(Recommendation.CREATOR);
          boolean _arg3;
          // Booleans travel as ints: any nonzero value is true, matching the 1 or 0 the Proxy
          // writes.
          _arg3 = (0 != data.readInt());
          SearchResult _result = this.searchLocalRecommend(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_searchLocal:
        {
          int _arg0;
          _arg0 = data.readInt();
          String _arg1;
          _arg1 = data.readString();
          List<Recommendation> _arg2;
          _arg2 = data.createTypedArrayList(Recommendation.CREATOR);
          int _arg3;
          // The two trailing ints are read in the order the Proxy writes them; swapping the order
          // on either side would silently exchange the values.
          _arg3 = data.readInt();
          int _arg4;
          _arg4 = data.readInt();
          SearchResult _result = this.searchLocal(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_initSearch:
        {
          boolean _result = this.initSearch();
          reply.writeNoException();
          // true goes out as 1 and false as 0.
          reply.writeInt(((int) (_result ? 1 : 0)));
          return true;
        }
        case TRANSACTION_releaseSearch:
        {
          this.releaseSearch();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setClientInfo:
        {
          Bundle _arg0;
          _arg0 = _Parcel.readTypedObject(data, Bundle.CREATOR);
          this.setClientInfo(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_search:
        {
          SearchRequest _arg0;
          _arg0 = _Parcel.readTypedObject(data, SearchRequest.CREATOR);
          SearchResult _result = this.search(_arg0);
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        default:
        {
          // Unknown codes are left to Binder, which handles its own system transactions and
          // returns false for the rest.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    /**
     * Client-side implementation that turns each interface call into a synchronous Binder
     * transaction on mRemote.
     */
    public static class Proxy implements IMediaDataCenterService
    {
      /**
       * The remote Binder every transaction is sent through; asBinder returns it unchanged.
       */
      public IBinder mRemote;

      public Proxy(IBinder remote)
      {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      @Override
      public SearchResult getSearchLocalResultCount(int type, String keyWord,
          List<Recommendation> recommendations) throws RemoteException
      {
        // Parcels come from a shared pool and are recycled in the finally block, which runs even
        // when transact or readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        SearchResult _result;
        try
        {
          // The token must be written first, since the Stub's enforceInterface reads it before any
          // argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(type);
          _data.writeString(keyWord);
          // Writes the list count, or -1 for null, then each Recommendation behind its presence
          // marker; flags are 0 because these are call arguments.
          _Parcel.writeTypedList(_data, recommendations, 0);
          // Flags 0 makes the call two-way, so this thread blocks until the service replies.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSearchLocalResultCount, _data, _reply, 0);
          // Rethrows any exception the service reported in the reply header before the result is
          // read; if there is none, the reply is positioned at the result.
          _reply.readException();
          _result = _Parcel.readTypedObject(_reply, SearchResult.CREATOR);
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      @SuppressWarnings("rawtypes")
      public List getSupportedFeatures() throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List _result;
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSupportedFeatures, _data, _reply, 0);
          _reply.readException();
          // The list is read with this class's loader so that its element types can be resolved
          // when unparcelled.
          _result = _reply.readArrayList(getClass().getClassLoader());
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean initSearch() throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_initSearch, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt());
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void registerDataCenterCallback(IMediaDataCenterCallback cb) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Sends the callback's Binder so the service can call back into this process; a null
          // callback is written as a null Binder.
          _data.writeStrongInterface(cb);
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerDataCenterCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void releaseSearch() throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_releaseSearch, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void requestPortraitThumb(int id, PortraitCropRequest request) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          _Parcel.writeTypedObject(_data, request, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestPortraitThumb, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void requestThumbnail(int id, ThumbRequest request) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          _Parcel.writeTypedObject(_data, request, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestThumbnail, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public SearchResult search(SearchRequest request) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        SearchResult _result;
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(_data, request, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_search, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readTypedObject(_reply, SearchResult.CREATOR);
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public SearchResult searchLocal(int type, String intent, List<Recommendation> types, int count,
          int skipCount) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        SearchResult _result;
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Argument order must match the Stub exactly: int, string, list, then the two ints.
          _data.writeInt(type);
          _data.writeString(intent);
          _Parcel.writeTypedList(_data, types, 0);
          _data.writeInt(count);
          _data.writeInt(skipCount);
          boolean _status = mRemote.transact(Stub.TRANSACTION_searchLocal, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readTypedObject(_reply, SearchResult.CREATOR);
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public SearchResult searchLocalRecommend(int pageSize, String intent, List<Recommendation> recommendations,
          boolean isRefresh) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        SearchResult _result;
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(pageSize);
          _data.writeString(intent);
          _Parcel.writeTypedList(_data, recommendations, 0);
          // Encodes the flag as 1 or 0 for the Stub's nonzero test.
          _data.writeInt(((isRefresh) ? (1) : (0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_searchLocalRecommend, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readTypedObject(_reply, SearchResult.CREATOR);
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void setClientInfo(Bundle info) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(_data, info, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setClientInfo, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
    }

    /**
     * Transaction codes are offsets from FIRST_CALL_TRANSACTION that Proxy and Stub share. A peer
     * built with different offsets would dispatch calls to the wrong method.
     */
    public static final int TRANSACTION_getSearchLocalResultCount = (IBinder.FIRST_CALL_TRANSACTION + 4);

    public static final int TRANSACTION_getSupportedFeatures = (IBinder.FIRST_CALL_TRANSACTION + 3);

    public static final int TRANSACTION_initSearch = (IBinder.FIRST_CALL_TRANSACTION + 7);

    /**
     * Offset 0 is the lowest code, and onTransact uses it as the lower bound of the token check.
     */
    public static final int TRANSACTION_registerDataCenterCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);

    public static final int TRANSACTION_releaseSearch = (IBinder.FIRST_CALL_TRANSACTION + 8);

    public static final int TRANSACTION_requestPortraitThumb = (IBinder.FIRST_CALL_TRANSACTION + 2);

    public static final int TRANSACTION_requestThumbnail = (IBinder.FIRST_CALL_TRANSACTION + 1);

    public static final int TRANSACTION_search = (IBinder.FIRST_CALL_TRANSACTION + 10);

    public static final int TRANSACTION_searchLocal = (IBinder.FIRST_CALL_TRANSACTION + 6);

    public static final int TRANSACTION_searchLocalRecommend = (IBinder.FIRST_CALL_TRANSACTION + 5);

    public static final int TRANSACTION_setClientInfo = (IBinder.FIRST_CALL_TRANSACTION + 9);
  }

  /** Utility class for IMediaDataCenterService */
  class _Parcel
  {
    /**
     * Reads the int marker written by writeTypedObject: 0 means null, and any other value means an
     * object follows, which the creator builds. For example, a marker of 1 followed by fields
     * gives the object, while a lone 0 gives null.
     */
    public static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c)
    {
      if ((0 != parcel.readInt()))
      {
        return c.createFromParcel(parcel);
      }
      else
      {
        return null;
      }
    }

    public static <T extends Parcelable> void writeTypedList(Parcel parcel, List<T> list, int parcelableFlags)
    {
      if ((list == null))
      {
        // -1 separates a null list from an empty one, which is written as count 0 with no items.
        parcel.writeInt(-1);
        return;
      }
      // Example: two items produce 2, then 1 and the first item's fields, then 1 and the second
      // item's fields; a null element in the list is written as a lone 0.
      final int n = list.size();
      parcel.writeInt(n);
      for (int i=0; (i < n); i++)
      {
        T item = list.get(i);
        _Parcel.writeTypedObject(parcel, item, parcelableFlags);
      }
    }

    public static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags)
    {
      if ((value == null))
      {
        // The 0 or 1 marker tells readTypedObject whether fields follow.
        parcel.writeInt(0);
      }
      else
      {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      }
    }
  }

  /**
   * Written first into every request and checked by the Stub, so both sides must use exactly this
   * string.
   */
  String DESCRIPTOR = "com.hihonor.mcs.media.datacenter.IMediaDataCenterService";

  SearchResult getSearchLocalResultCount(int pageSize, String intent, List<Recommendation> recommendations) throws RemoteException;

  @SuppressWarnings("rawtypes")
  List getSupportedFeatures() throws RemoteException;

  boolean initSearch() throws RemoteException;

  void registerDataCenterCallback(IMediaDataCenterCallback cb) throws RemoteException;

  void releaseSearch() throws RemoteException;

  void requestPortraitThumb(int id, PortraitCropRequest request) throws RemoteException;

  void requestThumbnail(int id, ThumbRequest request) throws RemoteException;

  SearchResult search(SearchRequest request) throws RemoteException;

  SearchResult searchLocal(int pageSize, String intent, List<Recommendation> recommendations, int skipPage, int offset) throws RemoteException;

  SearchResult searchLocalRecommend(int pageSize, String intent, List<Recommendation> recommendations, boolean isRefresh) throws RemoteException;

  void setClientInfo(Bundle info) throws RemoteException;
}
