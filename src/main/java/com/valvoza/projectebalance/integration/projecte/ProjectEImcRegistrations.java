/*
 * Provides an InterModEnqueueEvent handler whose body sends no messages.
 */
package com.valvoza.projectebalance.integration.projecte;

import net.neoforged.fml.event.lifecycle.InterModEnqueueEvent;

public final class ProjectEImcRegistrations {

  private ProjectEImcRegistrations() {
  }

  public static void enqueue(InterModEnqueueEvent event) {
  }
}
