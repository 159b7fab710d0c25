/*
 * Provides McControllerHost instances for dagger: get builds a new host and sets its controller
 * from the provider, while newInstance returns a host with no controller set.
 */
package com.garreza.beautyplus.mc.preview.injection2;

import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class McControllerHostFactory implements Factory<McControllerHost> {
  private final Provider<ICommonMcController> dependencyProvider;

  public McControllerHostFactory(Provider<ICommonMcController> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public McControllerHost get() {
    McControllerHost instance = new McControllerHost();
    // Each call fetches the controller from the provider and assigns it through the members
    // injector's static helper.
    McControllerHostMembersInjector.injectDependency(instance, dependencyProvider.get());
    return instance;
  }

  public static McControllerHostFactory create(Provider<ICommonMcController> dependencyProvider) {
    return new McControllerHostFactory(dependencyProvider);
  }

  public static McControllerHost newInstance() {
    return new McControllerHost();
  }
}
