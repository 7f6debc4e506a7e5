/*
 * Pairs a view model class with the function that creates it from CreationExtras. The constructor
 * always takes that function from y_2.c through an unchecked cast.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.y_2;

import function.ExtrasFunction;

public final class ViewModelInitializer<T extends ViewModel> {
   public final Class<T> modelClass;
   public final ExtrasFunction<CreationExtras, T> initializer;

   public ViewModelInitializer(Class modelClass) {
      super();
      y_2 defaultInitializer = y_2.c;
      this.modelClass = modelClass;
      this.initializer = (ExtrasFunction<CreationExtras, T>) (ExtrasFunction) defaultInitializer;
   }
}
