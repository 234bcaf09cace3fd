/*
 * Shows the picture at the "path" argument and sends it for classification once. The current
 * navigation destination picks object classification or the general kind, and it also picks which
 * LiveData is observed. Results arrive as (status, results) pairs; each one closes the loading
 * dialog, fills the list and shows or hides the failure text.
 */
package com.telvotor.identify.main.module.classify

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.classify.flow.ClassifyFragmentBase
import app.status.ClassifyStatus
import app.ui.LoadingDialog
import com.telvotor.identify.R

/**
 * The classify step: sends the cropped picture and shows the server's guesses, or the failure
 * text when there are none.
 */
class ClassifyFragment : ClassifyFragmentBase() {
    private val viewModel: ClassifyViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ai_fragment_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val path = requireArguments().getString("path").orEmpty()
        // decodeFile returns null for an empty or unreadable path, which leaves the image view
        // empty.
        view.findViewById<ImageView>(R.id.ai_image).setImageBitmap(BitmapFactory.decodeFile(path))
        val list = view.findViewById<RecyclerView>(R.id.ai_rv)
        list.layoutManager = LinearLayoutManager(requireContext())
        val failure = view.findViewById<TextView>(R.id.no_data_tips)
        val loading = LoadingDialog(requireActivity())
        // Only the objectClassifyFragment destination uses the object calls; any other destination
        // uses the general ones.
        val isObject = findNavController().currentDestination?.id == R.id.objectClassifyFragment
        val liveData = if (isObject) viewModel.objectClassifyLiveData() else viewModel.classifyLiveData.value
        liveData.observe(viewLifecycleOwner) { (status, results) ->
            loading.dismiss()
            // Success with an empty list still counts as failure, so the failure text shows and
            // the adapter gets the empty list.
            val found = status == ClassifyStatus.SUCCESS && results.isNotEmpty()
            list.adapter = ResultAdapter(results)
            failure.visibility = if (found) View.GONE else View.VISIBLE
            failure.setText(R.string.ai_classify_failure)
        }
        // The repository's kind comes from the "feature" extra through PictureTakeFragment's
        // mapping, and it is set before the classify call below.
        viewModel.repository.kind = PictureTakeFragment.kindName(PictureTakeFragment.typeOf(requireActivity().intent.getStringExtra("feature")))
        // Sends only on first creation; after recreation the retained view model's LiveData hands
        // the last pair back to the new observer without a new request.
        if (savedInstanceState == null) {
            loading.show()
            if (isObject) viewModel.classifyObject(path) else viewModel.classify(path)
        }
    }

    private class ResultAdapter(val results: List<ClassifyResult>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.ai_item_result, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.name).text = results[position].name
            // The score is a 0..1 fraction shown as a whole percent: 0.873 * 100 = 87.3, which
            // "%.0f%%" prints as "87%".
            holder.itemView.findViewById<TextView>(R.id.score).text = "%.0f%%".format(results[position].score * 100)
        }

        override fun getItemCount() = results.size
    }
}
