/*
 * Builds and holds the object graph for the transport runtime from one Context. m wires a chain of
 * providers in dependency order, each made from the context provider and earlier providers.
 * Providers wrapped in DoubleCheck hand out one shared instance, while the rest create a new
 * object on each get. The builder b_2 must receive a Context through a before build. The component
 * then serves the single event store through b and the single TransportRuntime through h.
 */
package com.google.android.datatransport.runtime;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.CreationContextFactory_Factory;
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory;
import com.google.android.datatransport.runtime.dagger.internal.DoubleCheck;
import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler_Factory;
import com.google.android.datatransport.runtime.scheduling.SchedulingConfigModule_ConfigFactory;
import com.google.android.datatransport.runtime.scheduling.SchedulingModule_WorkSchedulerFactory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader_Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer_Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_DbNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_PackageNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;
import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

import javax.inject.Provider;

final class d_2
  extends k_2
{
  /**
   * Providers for the graph's parts, all assigned once in m; k holds the shared event store and q
   * the runtime.
   */
  private Provider g;
  private Provider e;
  private Provider f;
  private Provider k;
  private Provider h;
  private Provider i;
  private Provider j;
  private Provider l;
  private Provider m;
  private Provider n;
  private Provider o;
  private Provider p;
  private Provider q;
  
  private d_2(Context context)
  {
    m(context);
  }
  
  public static k_2.a_2 k()
  {
    return new b_2();
  }
  
  /**
   * Order matters: each assignment reads providers set on earlier lines, so moving one above its
   * inputs would hand a still-null field to a factory.
   */
  private void m(Context context)
  {
    this.e = DoubleCheck.provider(ExecutionModule_ExecutorFactory.create());
    // Wraps the given context so the factories can take it as a provider.
    this.f = InstanceFactory.create(context);
    this.g = CreationContextFactory_Factory.create(this.f, TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create());
    this.h = DoubleCheck.provider(MetadataBackendRegistry_Factory.create(this.f, this.g));
    this.i = SchemaManager_Factory.create(this.f, EventStoreModule_DbNameFactory.create(), EventStoreModule_SchemaVersionFactory.create());
    this.j = DoubleCheck.provider(EventStoreModule_PackageNameFactory.create(this.f));
    // k is the single SQLite event store, and it is passed several times to the scheduler,
    // uploader and initializer factories, so each of those roles gets the same store.
    this.k = DoubleCheck.provider(SQLiteEventStore_Factory.create(TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create(), EventStoreModule_StoreConfigFactory.create(), this.i, this.j));
    this.l = SchedulingConfigModule_ConfigFactory.create(TimeModule_EventClockFactory.create());
    this.m = SchedulingModule_WorkSchedulerFactory.create(this.f, this.k, this.l, TimeModule_UptimeClockFactory.create());
    // The scheduler, uploader and work-initializer providers are not wrapped in DoubleCheck; only
    // the runtime provider q that takes them is cached.
    this.n = DefaultScheduler_Factory.create(this.e, this.h, this.m, this.k, this.k);
    this.o = Uploader_Factory.create(this.f, this.h, this.k, this.m, this.e, this.k, TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create(), this.k);
    this.p = WorkInitializer_Factory.create(this.e, this.k, this.m, this.k);
    this.q = DoubleCheck.provider(TransportRuntime_Factory.create(TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create(), this.n, this.o, this.p));
  }
  
  @Override
  EventStore b()
  {
    return (EventStore)this.k.get();
  }
  
  @Override
  TransportRuntime h()
  {
    return (TransportRuntime)this.q.get();
  }
  
  private static final class b_2
    implements k_2.a_2
  {
    private Context a;
    
    @Override
    public b_2 a(Context context)
    {
      // A null context fails here at once rather than later at build.
      this.a = Preconditions.checkNotNull(context);
      return this;
    }
    
    @Override
    public k_2 build()
    {
      // Throws if a was never called, so a component is never created without a context.
      Preconditions.checkBuilderRequirement(this.a, Context.class);
      return new d_2(this.a);
    }
  }
}
