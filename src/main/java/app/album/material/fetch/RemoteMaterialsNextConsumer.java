package app.album.material.fetch;

import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialCollectionViewModel;

import app.log.DebugLog;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class RemoteMaterialsNextConsumer
  implements
    Consumer
{
  public final
  RemoteMaterialCollectionViewModel viewModel;

  public RemoteMaterialsNextConsumer(
    RemoteMaterialCollectionViewModel remoteMaterialCollectionViewModel
  ) {
    viewModel = remoteMaterialCollectionViewModel;
  }

  @Override
  public final void accept(Object obj) {
    List list = (List) obj;
    DebugLog.log("onNext");
    // An empty first page shows EMPTY and returns before onLoadStarted and before the list is
    // published.
    if (viewModel.page == 1) {
      viewModel.view.onLoadFinished();
      if (list.size() <= 0) {
        viewModel.view.onLoadFailed("EMPTY");
        return;
      }
    }
    viewModel.view.onLoadFailed("CONTENT");
    viewModel.view.onLoadStarted();
    viewModel.categories.setValue(list);
    // Paging continues while a page returns items; an empty page stops it.
    if (list.isEmpty()) {
      viewModel.view.onLoadingChanged(false);
    } else {
      viewModel.view.onLoadingChanged(true);
      viewModel.page++;
    }
  }
}
