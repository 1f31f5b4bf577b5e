/*
 * Drives the issue detail screen. Each load or save runs its storage work on the RxJava io
 * scheduler, delivers one result to the main thread, and then calls back the view. A lookup that
 * finds nothing emits a placeholder instead of null: an empty list, a new InspectIssue or a new
 * Task. The main-thread consumer then tells the placeholder apart by its size or its null id.
 * Every subscription is added to the inherited disposables collection. submitTags runs
 * synchronously instead and prunes unselected tags before the list is shown.
 */
package app.issue2;

import com.telrolia.module_tornezo.api.bean.PublishMediaItem;
import com.telrolia.module_tornezo.detail.IssueDetailActivity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.inspect.IssueRepository;
import app.inspect.ProcessStore;
import com.telrolia.module_tornezo.database.entity.InspectIssue;
import com.telrolia.module_tornezo.database.entity.InspectItem;
import com.telrolia.module_tornezo.database.entity.Task;
import app.base.BasePresenter2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IssueDetailPresenter extends BasePresenter2<IssueDetailActivity, IssueDataSource> {
    /**
     * Parses a JSON array of groups, each with a tagList of tag objects, and keeps only tags whose
     * isSelected is true; any group left with no tags is dropped. Example: [{tagList:[selected,
     * unselected]}, {tagList:[unselected]}] becomes [{tagList:[selected]}]. Malformed JSON only
     * prints the stack trace and shows nothing.
     */
    public void submitTags(String tagsJson) {
        try {
            JSONArray jsonArray = new JSONArray(tagsJson);
            int i = 0;
            while (i < jsonArray.length()) {
                JSONObject item = jsonArray.optJSONObject(i);
                JSONArray tagList = item.optJSONArray("tagList");
                int j = 0;
                while (j < tagList.length()) {
                    JSONObject tag = tagList.optJSONObject(j);
                    boolean isSelected = tag.optBoolean("isSelected", false);
                    if (!isSelected) {
                        tagList.remove(j);
                        // Removing a tag shifts the later tags down one slot, so j steps back here
                        // and the increment below rechecks the same index.
                        j--;
                    }
                    j++;
                }
                if(tagList.length() == 0){
                    jsonArray.remove(i);
                    // The same shift applies to groups: i steps back so that the group which moved
                    // into slot i is not skipped.
                    i--;
                }
                i++;
            }
            this.view.showExpandableList(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes the given issue and its process task off the main thread, skipping either one when
     * it is null, and closes the view once both deletions have run. Errors are only printed and
     * leave the view open.
     */
    public void saveIssue(InspectIssue issue , Task task) {
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) {
                if(issue != null) {
                    IssueRepository.deleteIssue(issue);
                }
                if(task != null) {
                    ProcessStore.deleteProcess(task);
                }
                // The emitted empty string only signals completion; the consumer ignores its
                // value.
                emitter.onNext("");
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String o) throws Exception {
                        view.closeView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        // Kept in the inherited disposables so this subscription can be disposed along with the
        // others.
        this.disposables.add(disposable);
    }
    /**
     * Copies each item's path and type into a PublishMediaItem. The list is shown as images when
     * category is exactly "issue" and as videos for any other value, including null. An empty
     * input returns before either view call.
     */
    public final void showMediaItems(List<InspectItem> items, String category) {
        ArrayList<PublishMediaItem> list = new ArrayList<>();
        int size = items.size();
        if (size == 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            InspectItem item = items.get(i);
            PublishMediaItem pmi = new PublishMediaItem();
            pmi.path = item.path;
            pmi.type = item.type;
            list.add(pmi);
        }
        if ("issue".equals(category)) {
            this.view.showImages(list);
        } else {
            this.view.showVideos(list);
        }
    }

    public void loadMedia(String recordId, String category) {
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<List<InspectItem>>() {
            @Override
            public void subscribe(FlowableEmitter<List<InspectItem>> emitter) throws Exception {
                List<InspectItem> mediaItems = model.loadMediaItems(recordId);
                // RxJava 2 rejects null items in onNext, so a null lookup becomes an empty list,
                // which the consumer then ignores.
                if (mediaItems == null) {
                    mediaItems = new ArrayList<>();
                }
                emitter.onNext(mediaItems);
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<InspectItem>>() {
                    @Override
                    public void accept(List<InspectItem> result) throws Exception {
                        if (result.size() != 0) {
                            IssueDetailPresenter.this.showMediaItems(result, category);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        this.disposables.add(disposable);
    }

    public void loadIssueDetail(String issueId) {
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<InspectIssue>() {
            @Override
            public void subscribe(FlowableEmitter<InspectIssue> emitter) throws Exception {
                InspectIssue inspectIssue = model.loadIssue(issueId);
                // The placeholder keeps null out of onNext; the consumer shows only results whose
                // id is non-null.
                if (inspectIssue == null) {
                    inspectIssue = new InspectIssue();
                }
                emitter.onNext(inspectIssue);
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InspectIssue>() {
                    @Override
                    public void accept(InspectIssue result) throws Exception {
                        if (result.id != null) {
                            view.showIssueDetail(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        this.disposables.add(disposable);
    }

    /**
     * Supplies the IssueDataSource that loadIssueDetail and loadMedia read through model.
     */
    @Override
    public IssueDataSource createModel() {
        return new IssueDataSource();
    }

    /**
     * Looks up the process task linked to the issue, using a new Task when none exists. Any task
     * whose id is null leads to the deal button instead of the process info.
     */
    public void loadRecord(final String issueId) {
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<Task>() {
            @Override
            public void subscribe(FlowableEmitter<Task> emitter) throws Exception {
                Task task = ProcessStore.findProcessByIssueId(issueId);
                if (task == null) {
                    task = new Task();
                }
                emitter.onNext(task);
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Task>() {
                    @Override
                    public void accept(Task task) throws Exception {
                        if (task.id == null) {
                            view.showDealButton();
                        } else {
                            view.showProcessInfo(task);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        this.disposables.add(disposable);
    }
}
