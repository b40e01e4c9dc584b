package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

/*
 * Lists the templates (DisplayTemplateList). A tap stores the template's name in templateName and
 * dismisses the dialog; templateName stays empty when the dialog is left. The caller reads it in
 * its dismiss listener.
 */
public class TemplateListDialog extends Dialog implements AdapterView.OnItemClickListener
{
	public String templateName = "";
	public ArrayList<TemplateItem> templates;

	public TemplateListDialog(Activity activity, ArrayList<TemplateItem> templates)
	{
		super(activity);
		this.templates = templates;
		// Must run before setContentView, since Android refuses window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.template_list_dialog);
		// Names keep the order of templates, so a list position maps back to the same template.
		ArrayList<String> names = new ArrayList<String>();
		for (TemplateItem template : templates)
		{
			names.add(template.getName());
		}
		ListView list = (ListView) findViewById(R.id.lstTemplates);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The caller gets only the name, so templates with equal names cannot be told apart.
		templateName = templates.get(position).getName();
		dismiss();
	}
}
