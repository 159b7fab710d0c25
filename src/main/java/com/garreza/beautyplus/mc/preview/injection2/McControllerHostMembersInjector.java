/*
 * Fills the commonMcController field of an existing McControllerHost, taking the value from a
 * provider on each injectMembers call.
 */
package com.garreza.beautyplus.mc.preview.injection2;

import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class McControllerHostMembersInjector implements MembersInjector<McControllerHost> {
  private final Provider<ICommonMcController> dependencyProvider;

  public McControllerHostMembersInjector(Provider<ICommonMcController> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static MembersInjector<McControllerHost> create(
      Provider<ICommonMcController> dependencyProvider) {
    return new McControllerHostMembersInjector(dependencyProvider);
  }

  @Override
  public void injectMembers(McControllerHost instance) {
    injectDependency(instance, dependencyProvider.get());
  }

  /**
   * Writes the field directly, so it must stay visible to this package; being static lets the
   * factory inject without an injector instance.
   */
  public static void injectDependency(McControllerHost instance,
      ICommonMcController commonMcController) {
    instance.commonMcController = commonMcController;
  }
}
