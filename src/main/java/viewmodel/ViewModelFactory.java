/*
 * Builds view models from a fixed list of initializers. create with extras finds the initializer
 * registered for the requested class and runs it on the extras, while the variant without extras
 * always throws.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

public final class ViewModelFactory implements ViewModelProvider.Factory {
   public final ViewModelInitializer<?>[] initializers;

   public final <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
      ViewModelInitializer[] allInitializers = this.initializers;
      ViewModel viewModel = null;

      // The loop never stops early, so with duplicate registrations the last match wins. If that
      // last match returns something that is not a ViewModel, the result is reset to null and the
      // exception follows.
      for(int index = 0; index < allInitializers.length; ++index) {
         ViewModelInitializer initializer = allInitializers[index];
         if (Objects.equals(initializer.modelClass, modelClass)) {
            Object created = initializer.initializer.invoke(extras);
            viewModel = created instanceof ViewModel ? (ViewModel)created : null;
         }
      }

      if (viewModel != null) {
         return (T) viewModel;
      } else {
         throw new IllegalArgumentException(new StringBuilder("No initializer set for given class ").append(modelClass.getName()).toString());
      }
   }

   @Override
   public final ViewModel create(Class modelClass) {
     throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
  }

  public ViewModelFactory(ViewModelInitializer<?>... initializers) {
     this.initializers = initializers;
  }
}
