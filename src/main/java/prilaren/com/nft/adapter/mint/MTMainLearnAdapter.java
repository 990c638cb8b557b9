/*
 * Shows a horizontal row of learning courses from an MTCourse followed by one trailing "more"
 * item, and reports taps to a single CourseClickListener. getItemViewType doubles as the layout
 * resource that onCreateViewHolder inflates, so the last position gets the more layout and every
 * earlier position a course layout. Course holders read the shared courses list by adapter
 * position at bind and click time, while the more holder sizes its start margin from the item
 * count. The listener can be set at any time because holders read it only when clicked.
 */
package prilaren.com.nft.adapter.mint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.bean.mint.MTCourse;
import prilaren.com.nft.config.TutorialCourseNavigator;
import prilaren.com.nft.utils.DensityUtils;

public class MTMainLearnAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Stays null when the constructor gets a null MTCourse, which makes the adapter empty; a
     * non-null but empty list still yields the lone more item.
     */
    private List<MTCourse.Course> courses;

    public MTMainLearnAdapter(Context context, MTCourse combinationNfts) {
        this.context = context;
        if(combinationNfts != null){
            this.courses = combinationNfts.courses;
        }
    }

    @Override
    public int getItemCount() {
        if(courses == null){
            return 0;
        }

        // The extra slot is the more item, so two courses give a count of three with the more item
        // at position 2.
        return courses.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the last map straight onto indexes of courses, since the more item is
        // appended after them rather than placed before.
        if(position == getItemCount() - 1){
            return R.layout.item_mt_home_column_more;
        }
        return R.layout.item_mt_main_learn;
    }

    private CourseClickListener clickListener;

    public void setClickListener(CourseClickListener listener){
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CourseViewHolder){
            ((CourseViewHolder) holder).bind();
        }else if(holder instanceof MoreViewHolder){
            ((MoreViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout resource id, so it is inflated as-is; any type other than the more
        // layout falls through to a course holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if(viewType == R.layout.item_mt_home_column_more){
            return new MoreViewHolder(view);
        }else{
            return new CourseViewHolder(view);
        }
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView imageView;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            imageView = itemView.findViewById(R.id.iv_image);
        }

        private void onCourseClicked(View view) {
            if(clickListener != null){
                // The listener gets the course type, not the position, along with the row view.
                clickListener.onClick(courses.get(getAdapterPosition()).courseType, itemView);
            }
        }

        public void bind() {
            // Skips positions outside the list, including the more slot and the -1 reported while
            // a holder is not bound to a position.
            if(courses == null || courses.size() <= getAdapterPosition() || getAdapterPosition() < 0){
                return;
            }

            if(courses.get(getAdapterPosition()) == null){
                return;
            }

            // The cover image comes from the course type through TutorialCourseNavigator, while
            // the title comes from the course itself.
            imageView.setImageResource(TutorialCourseNavigator.getCoverResId(courses.get(getAdapterPosition()).courseType));
            titleView.setText(courses.get(getAdapterPosition()).title);

            itemView.setOnClickListener(this::onCourseClicked);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        ImageView moreButton;

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.iv_btn_more);

        }

        private void onMoreClicked(View v){
            if(clickListener != null){
                // The more item reports TutorialCourseNavigator.courseIndex in the course type
                // slot, so a listener receives it through the same callback as a course tap.
                clickListener.onClick(TutorialCourseNavigator.courseIndex, itemView);
            }
        }

        public void bind() {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // push the "more" item to the right edge when the course items don't fill the screen
            int dif = DensityUtils.getScreenWidth() - DensityUtils.dp2px(50.0F) - (getItemCount() - 1) * DensityUtils.dp2px(150.0F);
            // dif is the room left after a 50dp allowance and 150dp per course. For example, on a
            // 1080px wide screen at density 3 with one course it is 1080 - 150 - 450 = 480px,
            // giving a start margin of 15 + 480 = 495px. With three courses it goes negative and
            // only the plain 5dp margin is applied.
            if(dif > 0){
                lp.setMarginStart(DensityUtils.dp2px(5.0F) + dif);
            }else{
                lp.setMarginStart(DensityUtils.dp2px(5.0F));
            }

            moreButton.setOnClickListener(this::onMoreClicked);
        }
    }

    public interface CourseClickListener{
        void onClick(int courseType, View view);
    }
}
