/*
 * Abstract component that exposes the event store and the transport runtime; a_2 is its builder,
 * which takes a Context before build, and closing the component closes its event store.
 */
package com.google.android.datatransport.runtime;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import java.io.Closeable;
import java.io.IOException;

abstract class k_2
  implements Closeable
{
  abstract EventStore b();
  
  abstract TransportRuntime h();
  
  interface a_2
  {
    public abstract k_2 build();
    
    public abstract a_2 a(Context context);
  }
  
  @Override
  public void close()
    throws IOException
  {
    b().close();
  }
}
